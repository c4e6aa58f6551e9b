/*
 * Runs a search when the keyboard's search action is pressed, after hiding the soft keyboard from
 * the focused view's window. Returning true tells the TextView the action was consumed. For any
 * other action it returns false, so default handling goes on.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class VpiTabSearchEditorActionListener implements TextView.OnEditorActionListener {

    final VpiTabSearch owner;

    VpiTabSearchEditorActionListener(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏输入法
            InputMethodManager imm = (InputMethodManager) this.owner
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.owner.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.owner.performSearch();
            result = true;
        }
        return result;
    }

}
