package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Same r1, m2 and r3 key layout as UpdateBundle and UpdateTask, but r3 here maps to an
 * UpdateDetail2.
 */
public class UpdatePackage {

  @SerializedName("r1")
  private String name;

  @SerializedName("m2")
  private String version;

  @SerializedName("r3")
  private UpdateDetail2 descriptor;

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

  public UpdateDetail2 getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(UpdateDetail2 descriptor) {
    this.descriptor = descriptor;
  }
}
