/*
 * Click listener bound to one row's AppInfo. It opens RobDetailGift from the adapter's context,
 * passing the item as "extra_app", type 0 and isStart true.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;

class RobItemClickListener implements View.OnClickListener {

	final RobListAdapter adapter;
	final AppInfo item;
	
	/**
	 * getView creates one instance per bound row, so each button opens its own item.
	 */
	RobItemClickListener(RobListAdapter the, AppInfo object) {
		this.adapter = the;
		this.item = object;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, RobDetailGift.class);
		intent.putExtra("extra_app", item);
		intent.putExtra("type", 0);
		intent.putExtra("isStart", true);
		adapter.context.startActivity(intent);
	}
}
