package com.zenlalio.android.app.update.model;

import java.util.List;

/**
 * Wraps a list of VersionInfo entries. The list is stored and returned as the same reference, so
 * changes the caller makes through getItems() show up here.
 */
public class VersionList{
    @com.google.gson.annotations.SerializedName("a1")
    private List<VersionInfo> items;

    public List<VersionInfo> getItems() {
        return items;
    }
    /**
     * The list is not copied, and null is accepted.
     */
    public void setItems(List<VersionInfo> items) {
        this.items = items;
    }

}
