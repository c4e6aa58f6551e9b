/*
 * Rebuilds HjVideoListItem objects from a Parcel by reading id, source, title, ctime, typeTag,
 * keywords and preview in that fixed order. Whatever wrote the parcel must use the same order and
 * types, or the later fields are misread.
 */
package com.zendalia.data.content.raw.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

final class VideoItemCreator implements Parcelable.Creator {
	public HjVideoListItem createItem(Parcel parcel) {
		HjVideoListItem item = new HjVideoListItem();
		item.id = parcel.readString();
		item.source = parcel.readString();
		item.title = parcel.readString();
		item.ctime = parcel.readLong();
		item.typeTag = parcel.readString();

		// readArray 返回 Object[]，需复制为 String[]
		Object[] keywords = parcel.readArray(String.class
				.getClassLoader());
		// A null array leaves keywords null, and a non-String element would throw
		// ArrayStoreException during the copy.
		item.keywords = keywords == null ? null
				: Arrays.copyOf(keywords, keywords.length, String[].class);
		item.preview = parcel.readString();
		return item;
	}

	public HjVideoListItem[] createArray(int size) {
		return new HjVideoListItem[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
