/*
 * Closes the menu when the menu key reaches its content view while the menu is showing, and
 * consumes that key. Other keys return false and pass on.
 */
package com.zenlalio.android.gamecenter.widget;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final MenuPopWindonw menu;

    MenuKeyListener(MenuPopWindonw menuPopWindonw) {
        this.menu = menuPopWindonw;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU || !this.menu.isShowing()) {
            return false;
        }
        this.menu.dismiss();
        return true;
    }
}
