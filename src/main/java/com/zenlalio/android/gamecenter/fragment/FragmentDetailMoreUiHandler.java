/*
 * Shows or hides the detail links of the detail-more fragment. Code 201 shows them and wires the
 * raider and review layouts to open the default and secondary tabs. Code 202 hides them.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentDetailMoreUiHandler extends Handler {

    final FragmentDetailMore owner;

    FragmentDetailMoreUiHandler(FragmentDetailMore owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                try {
                    // Showing is skipped when the fragment is not added, and any exception here is
                    // swallowed; hiding on 202 has no such check.
                    if (this.owner.isAdded()) {
                        this.owner.showDetailLinks();
                        this.owner.layoutRaider
                                .setOnClickListener(new FragmentDetailMoreFirstClickListener(this));
                        this.owner.layoutReview
                                .setOnClickListener(new FragmentDetailMoreSecondClickListener(this));
                    }
                } catch (Exception e) {
                }
                break;

            case 202:
                this.owner.hideDetailLinks();
                break;
        }

    }

}
