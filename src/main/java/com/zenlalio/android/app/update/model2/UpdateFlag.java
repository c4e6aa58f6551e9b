package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Both fields are boxed, so either may be null when its key is absent.
 */
public class UpdateFlag {

  @SerializedName("p1")
  private Long timestamp;

  @SerializedName("t2")
  private Integer count;

  public Long getTimestamp() {
    return this.timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public Integer getCount() {
    return this.count;
  }

  public void setCount(Integer count) {
    this.count = count;
  }
}
