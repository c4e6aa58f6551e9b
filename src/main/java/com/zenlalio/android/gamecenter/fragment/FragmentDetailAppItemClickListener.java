/*
 * Opens the full-screen screenshot viewer when a screenshot in the detail gallery is tapped. It
 * passes the tapped position, the app id, the adapter's item count and the app's picture URLs.
 * Taps are ignored while the owner's screenAdapter is null.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.gamecenter.activity.ActivityDetailScreenshot;

class FragmentDetailAppItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentDetailApp owner;

    FragmentDetailAppItemClickListener(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.owner.screenAdapter != null) {
            Intent intent = new Intent(this.owner.hostActivity,
                    ActivityDetailScreenshot.class);
            intent.putExtra("position", position);
            intent.putExtra("id", this.owner.appId);
            intent.putExtra("count", this.owner.screenAdapter.getCount());
            intent.putExtra("snapshotUrls", this.owner.app.pictureUrls);
            this.owner.startActivity(intent);
        }
    }

}
