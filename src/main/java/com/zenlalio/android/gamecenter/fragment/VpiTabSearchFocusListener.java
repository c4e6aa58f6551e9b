/*
 * Shows the search input's drop-down when the field gains focus while empty, and dismisses it
 * whenever focus is lost. Gaining focus with text already typed leaves the drop-down as it is.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.text.TextUtils;
import android.view.View;

class VpiTabSearchFocusListener implements View.OnFocusChangeListener {

    final VpiTabSearch owner;

    VpiTabSearchFocusListener(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // 获得焦点且输入为空的时候弹出下拉列表

            if (TextUtils.isEmpty(this.owner.searchInput.getText())) {
                this.owner.searchInput.showDropDown();
            }
        } else {
            // 失去焦点的时候隐藏
            this.owner.searchInput.dismissDropDown();
        }

    }

}
