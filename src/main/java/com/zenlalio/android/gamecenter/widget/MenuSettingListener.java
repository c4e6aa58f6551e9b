/*
 * Opens ActivitySetting with an explicit intent from the menu's context, then dismisses the menu.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivitySetting;

class MenuSettingListener implements View.OnClickListener {
    final MenuPopWindonw menu;

    MenuSettingListener(MenuPopWindonw menuPopWindonw) {
        this.menu = menuPopWindonw;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.menu.context, ActivitySetting.class);
        this.menu.context.startActivity(intent);
        this.menu.dismiss();
    }
}
