package com.zenlalio.android.app.update.model2;

/**
 * One rule of the poll strategy: its id and whether it is on ("true").
 */
public class StatusInfo {
  private Integer id;
  private String enabled;

  public Integer getId() {
    return this.id;
  }

  public String getEnabled() {
    return this.enabled;
  }
}
