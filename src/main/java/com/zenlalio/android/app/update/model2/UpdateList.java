package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps one list under key r1; the list stays null if the key is absent, so callers must check
 * before iterating.
 */
public class UpdateList {

  @SerializedName("r1")
  private List<UpdateResult> items;

  public List<UpdateResult> getItems() {
    return items;
  }

  public void setItems(List<UpdateResult> items) {
    this.items = items;
  }
}
