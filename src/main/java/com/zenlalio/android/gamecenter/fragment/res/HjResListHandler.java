/*
 * Handles list results for ActivityHjResList by writing straight into its package-visible views.
 * Codes 101 (news) and 104 (strategy) carry a list in msg.obj, shown with NewsResAdapter or
 * ResListAdapter; codes 102, 103, 105 and 106 show the empty view. These literals mirror the
 * activity's MSG_ constants.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class HjResListHandler extends Handler {

	 /**
	  * Keeps a strong reference to the activity for the handler's lifetime.
	  */
	 final ActivityHjResList activity;

	HjResListHandler(ActivityHjResList activity) {

		this.activity = activity;
	}
	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			ArrayList list = (ArrayList) msg.obj;
			// A null or empty list shows the empty text; the spinner is hidden in both cases.
			if (list != null && list.size() > 0) {
				NewsResAdapter newsAdapter = new NewsResAdapter(activity, list);
				activity.listView.setAdapter(newsAdapter);
				activity.listView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.loadingIndicator.setVisibility(View.GONE);
			break;
		// Failure and timeout are treated the same way, as an empty result.
		case 102:
			activity.showEmptyView();
			break;
		case 103:
			activity.showEmptyView();
			break;
		case 104:
			ArrayList list2 = (ArrayList) msg.obj;
			if (list2 != null && list2.size() > 0) {
				ResListAdapter listAdapter = new ResListAdapter(activity,
						list2);
				activity.listView.setAdapter(listAdapter);
				activity.listView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.loadingIndicator.setVisibility(View.GONE);
			break;
		case 105:
			activity.showEmptyView();
			break;
		case 106:
			activity.showEmptyView();
			break;
		}
	}

}
