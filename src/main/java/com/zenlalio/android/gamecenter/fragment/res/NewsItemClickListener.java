/*
 * Handles a tap in the news list: it reads the tapped `AppInfo`, records an analytics event chosen
 * by the fragment's type, and opens the information detail screen. Type "1" logs "newlook", type
 * "2" logs "strategylook", and any other type logs nothing. The position, the item and the type
 * travel as intent extras.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.gamecenter.activity.InformationDetailActivity;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.appdata.AppDataAgent;

import java.util.HashMap;
import java.util.Map;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final FragmentNewsListApp activity;

	NewsItemClickListener(FragmentNewsListApp activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the adapter view, so a footer row yields null and is
		// ignored.
		AppInfo item = (AppInfo) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		// The event carries only the app name, under the key "appName".
		Map<String, String> values5 = new HashMap<String, String>();
		values5.put("appName", item.appName);
		if (activity.type.equals("1")) {
			AppDataAgent.onEvent(activity.hostActivity, "newlook", values5);
		} else if (activity.type.equals("2")) {
			AppDataAgent.onEvent(activity.hostActivity, "strategylook", values5);
		}
		final Intent intent = new Intent(
				activity.hostActivity,
				InformationDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("extra_app", item);
		intent.putExtra("type", activity.type);
		// Started through the fragment, while `hostActivity` serves only as the intent's context.
		activity.startActivity(intent);

	}

}
