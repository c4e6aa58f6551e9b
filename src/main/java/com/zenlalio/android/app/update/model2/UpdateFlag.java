package com.zenlalio.android.app.update.model2;

import com.a.a.a.b;

/**
 * Both fields are boxed, so either may be null when its key is absent.
 */
public class UpdateFlag {

  @b(a = "p1")
  private Long timestamp;

  @b(a = "t2")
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
