package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

/**
 * File descriptor model; forced defaults to false when the key d7 is missing from the data.
 */
public class UpdateDetail2 {

  @SerializedName("u1")
  private String url;

  @SerializedName("f2")
  private String path;

  @SerializedName("v3")
  private String checksum;

  @SerializedName("d4")
  private String signature;

  @SerializedName("d5")
  private String digest;

  @SerializedName("d6")
  private String sha1;

  @SerializedName("d7")
  private boolean forced = false;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getDigest() {
    return digest;
  }

  public void setDigest(String digest) {
    this.digest = digest;
  }

  public String getSha1() {
    return sha1;
  }

  public void setSha1(String sha1) {
    this.sha1 = sha1;
  }

  public boolean isForced() {
    return forced;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }
}
