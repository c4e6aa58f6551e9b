package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Shares the r1, m2 and r3 key layout with UpdateBundle; key u4 holds the schedule.
 */
public class UpdateTask {

  @SerializedName("r1")
  private String name;

  @SerializedName("m2")
  private String version;

  @SerializedName("r3")
  private UpdateConfig config;

  @SerializedName("u4")
  private UpdatePair schedule;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public UpdateConfig getConfig() {
    return config;
  }

  public void setConfig(UpdateConfig config) {
    this.config = config;
  }

  public UpdatePair getSchedule() {
    return schedule;
  }

  public void setSchedule(UpdatePair schedule) {
    this.schedule = schedule;
  }
}
