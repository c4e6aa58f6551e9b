/*
 * Base record linking an entry to a position and an optional section, app, category or author.
 */
package com.zenlalio.android.gamecenter.model;

public class EntryBase {

    public PromotionInfo section;
    public AppInfo app;
    public CategoryInfo category;
    public Author author;
    public int position;
}
