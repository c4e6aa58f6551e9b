package com.zendalia.data.content.raw.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a list. Parcelled in the order VideoItemCreator reads.
 */
public class HjVideoListItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new VideoItemCreator();

    public String id = "";
    public String source = "";
    public String title = "";
    public long ctime = 0;
    public String typeTag = "";
    public String[] keywords = null;
    public String preview = "";
    public String packageName = "";
    public long viewCount = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(source);
        dest.writeString(title);
        dest.writeLong(ctime);
        dest.writeString(typeTag);
        dest.writeArray(keywords);
        dest.writeString(preview);
    }

    @Override
    public String toString() {
        return "[id=" + id + ";title=" + title + ";ctime=" + ctime + "]";
    }
}
