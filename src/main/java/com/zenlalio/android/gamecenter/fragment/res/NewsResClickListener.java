/*
 * Opens the detail screen for one news entry. It passes field `a` of the entry as the "ID" extra
 * and "1" as "fromtype", and starts the activity from the adapter's context.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Intent;
import android.view.View;

import com.zendalia.data.content.raw.info.HjInfoListItem;

class NewsResClickListener implements View.OnClickListener {

	final NewsResAdapter adapter;
	final HjInfoListItem item;

	NewsResClickListener(NewsResAdapter adapter, HjInfoListItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String ID = item.a;
		Intent intent = new Intent(adapter.context, ResDetailActivity.class);
		intent.putExtra("ID", ID);
		// The strategy listener also sends "1", while `ResClickListener` sends "0".
		intent.putExtra("fromtype", "1");
		adapter.context.startActivity(intent);
	}

}
