/*
 * Opens the forum using the menu's context, which must be a FragmentActivity for the cast to work,
 * then closes the menu.
 */
package com.zenlalio.android.gamecenter.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenlalio.forum.ForumLauncher;

class MenuFeedbackListener implements View.OnClickListener {
    final MenuPopWindonw menu;

    MenuFeedbackListener(MenuPopWindonw menuPopWindonw) {
        this.menu = menuPopWindonw;
    }

    @Override
    public void onClick(View v) {
        ForumLauncher.openForum((FragmentActivity) this.menu.context, "57");
        this.menu.dismiss();
    }
}
