/*
 * Turns the results of the news-list request into messages for the owner's uiHandler: code 104
 * carries the item list, 105 signals an empty result and 106 an error. Only the list argument of
 * onSuccess is forwarded, and every other callback argument is dropped. Sending through the
 * handler lets the section's view updates run on that handler's thread.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Message;
import android.util.Log;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class FragmentDetailAppNewsCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem>{

    final FragmentDetailApp owner;

    FragmentDetailAppNewsCallback(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int arg0, int arg1, String arg2) {
        Message msg = new Message();
        msg.what = 106;
        this.owner.uiHandler.sendMessage(msg);
    }

    @Override
    public void onEmpty() {
        Log.w("gclog", "requestNewsList::onEmpty~~~");
        Message msg = new Message();
        msg.what = 105;
        this.owner.uiHandler.sendMessage(msg);

    }

    @Override
    public void onSuccess(long arg0, boolean arg1, List<String> arg2,
                  com.zendalia.data.content.raw.info.ListInfo arg3, List<HjInfoListItem> arg4) {

        Message msg = new Message();
        msg.what = 104;
        msg.obj = arg4;
        this.owner.uiHandler.sendMessage(msg);
    }

}
