package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server config; the interval fields are in seconds, and TaskQueue multiplies them by 1000 and
 * falls back to defaults when they are zero.
 */
public class UpdateConfig {

  @SerializedName("c3")
  private int sleepInterval;

  /**
   * A nightInterval of exactly 1000000 makes TaskQueue skip the type 3 entry altogether.
   */
  @SerializedName("u4")
  private int nightInterval;

  @SerializedName("p5")
  private int delayInterval;

  /**
   * Kept as a string; only the exact lowercase text "true" counts as set.
   */
  @SerializedName("g6")
  private String silent;

  @SerializedName("a8")
  private String appName;

  @SerializedName("v9")
  private String forced;

  @SerializedName("v10")
  private int level;

  @SerializedName("e11")
  private String mode;

  @SerializedName("p13")
  private int priority;

  @SerializedName("m15")
  private String message;

  @SerializedName("m16")
  private List<StatusInfo> rules;

  public int getSleepInterval() {
    return sleepInterval;
  }

  public void setSleepInterval(int sleepInterval) {
    this.sleepInterval = sleepInterval;
  }

  public int getNightInterval() {
    return nightInterval;
  }

  public void setNightInterval(int nightInterval) {
    this.nightInterval = nightInterval;
  }

  public int getDelayInterval() {
    return delayInterval;
  }

  public void setDelayInterval(int delayInterval) {
    this.delayInterval = delayInterval;
  }

  public List<StatusInfo> getRules() {
    return rules;
  }

  public void setRules(List<StatusInfo> rules) {
    this.rules = rules;
  }

  public String getSilent() {
    return silent;
  }

  public void setSilent(String silent) {
    this.silent = silent;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getForced() {
    return forced;
  }

  public void setForced(String forced) {
    this.forced = forced;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * Any value other than exactly "true", including null or "TRUE", yields false.
   */
  public boolean isForced() {
    return "true".equals(this.forced);
  }

  public boolean isSilent() {
    return "true".equals(this.silent);
  }

  // True if any rule with the given id is set to "true".
  public boolean isRuleEnabled(int ruleId) {
    if (this.rules == null) {
      return false;
    }
    for (StatusInfo rule : this.rules) {
      if (rule.getId().intValue() == ruleId && "true".equals(rule.getEnabled())) {
        return true;
      }
    }
    return false;
  }

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
