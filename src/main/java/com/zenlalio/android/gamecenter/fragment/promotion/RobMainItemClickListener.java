/*
 * Item-click listener for RobMain's list. Outside the personal area, it opens the detail screen
 * for the current list type. From the personal area, it shows the obtained rob or gift number in a
 * dialog whose confirm button copies that text.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.model.AppInfo;

class RobMainItemClickListener implements AdapterView.OnItemClickListener {

	final RobMain main;
	
	RobMainItemClickListener(RobMain the) {
		this.main = the;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes through the parent, so a footer row gives null and is ignored.
		final AppInfo object = (AppInfo) parent.getItemAtPosition(position);
		if (object == null) {
			return;
		}
		// When not from the personal area, openDetail receives listType and the clicked item.
		if (!main.fromPersonal) {// 不是个人中心
			main.openDetail(main.listType, object);
		} else {// 个人中心进去的查看时，需要弹出数字
			// List type 0 shows the rob_no prefix followed by robNumber.
			if (main.listType == 0) {// 抢号
				new CustomAlertDialogBuilder(main.hostActivity)
						.setTitle(main.hostActivity.getString(R.string.warm_warning))
						.setMessage(main.hostActivity.getString(R.string.rob_no) + object.robNumber)
						.setConfirmText(main.hostActivity.getString(R.string.copy))
						.setConfirmAction(new Runnable() {

							@Override
							public void run() {
								// The copied text repeats the dialog text, prefix included, and
								// RobMain.copyToClipboardFor puts it on the clipboard.
								String content = main.hostActivity.getString(R.string.rob_no) + object.robNumber;
								RobMain.copyToClipboardFor(main, content);
							}
						})
						.setDismissAction(new Runnable() {

							// Dismiss does nothing beyond closing the dialog.
							@Override
							public void run() {
							}

						}).create().show();
			} else if (main.listType == 2) {// 礼包
				// List type 2 does the same with the gift_no prefix and giftNumber; any other list
				// type shows nothing.
				new CustomAlertDialogBuilder(main.hostActivity)
						.setTitle(main.hostActivity.getString(R.string.warm_warning))
						.setMessage(main.hostActivity.getString(R.string.gift_no) + object.giftNumber)
						.setConfirmText(main.hostActivity.getString(R.string.copy))
						.setConfirmAction(new Runnable() {

							@Override
							public void run() {
								String content = main.hostActivity.getString(R.string.gift_no) + object.giftNumber;
								RobMain.copyToClipboardFor(main, content);
							}
						})
						.setDismissAction(new Runnable() {

							@Override
							public void run() {
							}

						}).create().show();
			}
		}
	}
}
