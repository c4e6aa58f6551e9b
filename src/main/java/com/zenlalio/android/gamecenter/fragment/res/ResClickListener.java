/*
 * Opens the detail screen for one entry of `ResListAdapter`. It puts field `a` under "ID" and "0"
 * under "fromtype", then starts the activity through the adapter's context.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Intent;
import android.view.View;

import com.zendalia.data.content.raw.info.HjInfoListItem;

class ResClickListener implements View.OnClickListener {

	final ResListAdapter adapter;
	final HjInfoListItem item;

	ResClickListener(ResListAdapter adapter, HjInfoListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String ID = item.a;
		Intent intent = new Intent(adapter.context, ResDetailActivity.class);
		intent.putExtra("ID", ID);
		// "0" is the only fromtype value sent from this listener; the news and strategy listeners
		// send "1".
		intent.putExtra("fromtype", "0");
		adapter.context.startActivity(intent);
	}

}
