package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Model whose fields carry short serialized keys through the b annotation; the keys, not the field
 * names, must match the incoming data.
 */
public class UpdateBundle {

  /**
   * The keys r1, m2 and r3 repeat in UpdatePackage and UpdateTask, so the three share one key
   * layout.
   */
  @SerializedName("r1")
  private String name;

  @SerializedName("m2")
  private String version;

  @SerializedName("r3")
  private UpdateListResponse detail;

  @SerializedName("c4")
  private PairInfo extra;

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

  public UpdateListResponse getDetail() {
    return detail;
  }

  public void setDetail(UpdateListResponse detail) {
    this.detail = detail;
  }

  public PairInfo getExtra() {
    return extra;
  }

  public void setExtra(PairInfo extra) {
    this.extra = extra;
  }
}
