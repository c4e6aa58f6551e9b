/*
 * Adds display text, a link, an image, a push id and a promotion to the fields of EntryBase.
 */
package com.zenlalio.android.gamecenter.model;

public class EntryDetail extends EntryBase {

    public String name;
    public String description;
    public String link;
    public String image;
    public String pushId;
    public String title;
    public PromotionInfo promotion;
}
