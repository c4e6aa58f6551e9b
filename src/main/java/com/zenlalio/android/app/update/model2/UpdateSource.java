package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;
import com.zenlalio.android.app.update.model.TokenInfo;

/**
 * The accessors are crossed: getTitle and setTitle use the descriptor field (key t6), while
 * getDescriptor and setDescriptor use the title field (key f1).
 */
public class UpdateSource {

  @SerializedName("f1")
  private TokenInfo title;

  @SerializedName("a5")
  private String appName;

  @SerializedName("t6")
  private String descriptor;

  public String getTitle() {
    return descriptor;
  }

  public void setTitle(String descriptor) {
    this.descriptor = descriptor;
  }

  public TokenInfo getDescriptor() {
    return title;
  }

  public void setDescriptor(TokenInfo title) {
    this.title = title;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }
}
