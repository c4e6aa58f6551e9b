package com.zenlalio.android.app.update.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Groups the start flags, settings entries and end flags, each as its own list that may be null.
 */
public class UpdateSchedule {

  @SerializedName("d1")
  private List<UpdateFlag> starts;

  @SerializedName("u2")
  private List<UpdateSettings> tasks;

  @SerializedName("c3")
  private List<UpdateFlag> ends;

  public List<UpdateFlag> getStarts() {
    return starts;
  }

  public void setStarts(List<UpdateFlag> starts) {
    this.starts = starts;
  }

  public List<UpdateSettings> getTasks() {
    return tasks;
  }

  public void setTasks(List<UpdateSettings> tasks) {
    this.tasks = tasks;
  }

  public List<UpdateFlag> getEnds() {
    return ends;
  }

  public void setEnds(List<UpdateFlag> ends) {
    this.ends = ends;
  }
}
