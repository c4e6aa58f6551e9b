/*
 * Starts CheckUpgradeService from the menu's context with the boolean extra drivingFlag set to
 * true, then dismisses the menu.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.service.CheckUpgradeService;

class MenuUpdateListener implements View.OnClickListener {
    final MenuPopWindonw menu;

    MenuUpdateListener(MenuPopWindonw menuPopWindonw) {
        this.menu = menuPopWindonw;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.menu.context, CheckUpgradeService.class);
        intent.putExtra("drivingFlag", true);
        this.menu.context.startService(intent);
        this.menu.dismiss();
    }
}
