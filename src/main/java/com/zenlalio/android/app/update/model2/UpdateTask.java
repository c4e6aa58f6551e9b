package com.zenlalio.android.app.update.model2;

import com.a.a.a.b;

/**
 * Shares the r1, m2 and r3 key layout with UpdateBundle; key u4 holds the schedule.
 */
public class UpdateTask {

  @b(a = "r1")
  private String name;

  @b(a = "m2")
  private String version;

  @b(a = "r3")
  private UpdateConfig config;

  @b(a = "u4")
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
