/*
 * Forwards the strategy-list results to the owner's uiHandler: 101 for success with the item list
 * in msg.obj, 102 for empty and 103 for error. These mirror the news callback's codes 104 to 106.
 * The handler decides visibility, so a success with an empty list still ends with the section
 * hidden. The paging and info arguments are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Message;
import android.util.Log;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class FragmentDetailAppStrategyCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem> {

    final FragmentDetailApp owner;

    FragmentDetailAppStrategyCallback(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int arg0, int arg1, String arg2) {
        Message msg = new Message();
        msg.what = 103;
        this.owner.uiHandler.sendMessage(msg);

    }

    @Override
    public void onEmpty() {
        Log.w("gclog", "requestStrategyList::onEmpty~~~~~~");
        Message msg = new Message();
        msg.what = 102;
        this.owner.uiHandler.sendMessage(msg);

    }

    @Override
    public void onSuccess(long arg0, boolean arg1, List<String> arg2,
                  com.zendalia.data.content.raw.info.ListInfo arg3, List<HjInfoListItem> arg4) {
        Message msg = new Message();
        msg.what = 101;
        msg.obj = arg4;
        this.owner.uiHandler.sendMessage(msg);
    }

}
