/*
 * A SimpleAdapter that keeps a reference to the person screen but adds no behaviour, so it binds
 * rows exactly as SimpleAdapter does.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class PersonAdapter extends SimpleAdapter {
	
	final ActivityPerson person;

	PersonAdapter(ActivityPerson person, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.person = person;
	}
}
