package com.zenlalio.android.gamecenter.widget;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityAbout;

/**
 * Opens the about screen, then closes the menu.
 */
class MenuAboutListener implements View.OnClickListener {
    final MenuPopWindonw menu;

    MenuAboutListener(MenuPopWindonw menuPopWindonw) {
        this.menu = menuPopWindonw;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.menu.context, ActivityAbout.class);
        this.menu.context.startActivity(intent);
        this.menu.dismiss();
    }
}
