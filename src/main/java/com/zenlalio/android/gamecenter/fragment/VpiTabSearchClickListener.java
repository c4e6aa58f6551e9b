/*
 * Shared click handler for the search bar: the do_search button runs performSearch and clear_text
 * empties the input, while other ids do nothing.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class VpiTabSearchClickListener implements View.OnClickListener {

    final VpiTabSearch owner;

    VpiTabSearchClickListener(VpiTabSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.do_search) {
            this.owner.performSearch();
        } else if (v.getId() == R.id.clear_text) {
            this.owner.searchInput.setText("");
        }
    }

}
