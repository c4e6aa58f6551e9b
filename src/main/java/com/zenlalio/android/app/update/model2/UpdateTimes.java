package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a start and end time with text; the times are boxed Long, so a missing key leaves null
 * rather than zero.
 */
public class UpdateTimes {

  @SerializedName("p1")
  private Long startTime;

  @SerializedName("r2")
  private Long endTime;

  @SerializedName("t3")
  private String title;

  @SerializedName("c4")
  private String body;

  @SerializedName("c5")
  private String remark;

  public Long getStartTime() {
    return startTime;
  }

  public Long getEndTime() {
    return endTime;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setBody(String body) {
    this.body = body;
  }

  /**
   * Remark has no use in the shown code beyond this getter and setter.
   */
  public String getRemark() {
    return this.remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
