package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Status model; code is a primitive int, so an absent key reads as 0, which cannot be told apart
 * from a real 0.
 */
public class UpdateStatus {

  @SerializedName("t1")
  private int code;

  @SerializedName("n2")
  private String message;

  @SerializedName("v3")
  private String link;

  @SerializedName("a4")
  private String hint;

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getLink() {
    return this.link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getHint() {
    return this.hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public int getCode() {
    return this.code;
  }

  public void setCode(int code) {
    this.code = code;
  }
}
