/*
 * Forwards a child-row click in an expandable list to the download activity with its group and
 * child positions, and returns true so the list treats the click as handled.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final DownloadActivity activity;
	ChildClickListener(DownloadActivity aThis) {
		activity = aThis;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		activity.onChildClick(groupPosition, childPosition);
		return true;
	}
}
