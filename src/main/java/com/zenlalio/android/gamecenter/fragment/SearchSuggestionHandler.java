/*
 * Routes suggestion results to the owning fragment: code 0 goes to handleSuggestions and code 1 to
 * handleError. This is the reverse of the detail handlers, where 1 means success. Other codes are
 * ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class SearchSuggestionHandler extends Handler {

    final FragnmentSearchSuggestion owner;

    SearchSuggestionHandler(FragnmentSearchSuggestion owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                this.owner.handleSuggestions(msg);
                break;
            }
            case 1:
                this.owner.handleError(msg);
                break;
        }
    }

}
