/*
 * Opens the detail screen for one strategy entry. It passes field `a` of the entry under "ID" and
 * "1" under "fromtype", and starts the activity through the adapter's context.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Intent;
import android.view.View;

import com.zendalia.data.content.raw.info.HjInfoListItem;

class StrategyResClickListener implements View.OnClickListener {

	final StrategyResAdapter adapter;
	final HjInfoListItem item;

	StrategyResClickListener(StrategyResAdapter adapter, HjInfoListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String ID = item.a;
		Intent intent = new Intent(adapter.context, ResDetailActivity.class);
		intent.putExtra("ID", ID);
		// Sends the same fromtype as `NewsResClickListener`; only `ResClickListener` sends "0".
		intent.putExtra("fromtype", "1");
		adapter.context.startActivity(intent);
	}

}
