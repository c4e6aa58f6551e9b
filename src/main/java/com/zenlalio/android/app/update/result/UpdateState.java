package com.zenlalio.android.app.update.result;

/**
 * Result holder; title and description start as empty strings, while path starts as null.
 */
public class UpdateState {

  private boolean enabled = false;

  private int code;

  private String title = "";

  private String description = "";

  private String path;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
