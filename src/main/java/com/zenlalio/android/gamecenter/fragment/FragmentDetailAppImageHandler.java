/*
 * Updates the strategy and news sections of the app detail screen from messages posted by the two
 * paged-list callbacks. Codes 101 to 103 drive strategyLayout and codes 104 to 106 drive
 * newLayout. A success code with a non-empty list installs a new adapter on the matching grid and
 * shows the section. A success with an empty list, the empty code or the error code hides the
 * section. The views are changed on the thread of the Looper this Handler is bound to.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zenlalio.android.gamecenter.fragment.res.NewsResAdapter;
import com.zenlalio.android.gamecenter.fragment.res.ResListAdapter;

import java.util.ArrayList;

class FragmentDetailAppImageHandler extends Handler {

    final FragmentDetailApp owner;

    FragmentDetailAppImageHandler(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 攻略列表获取成功
            case 101:
                // The cast relies on the callback putting the onSuccess list into msg.obj; a null
                // obj is handled the same way as an empty list.
                ArrayList<HjInfoListItem> strategyList = (ArrayList<HjInfoListItem>) msg.obj;
                if (strategyList != null && strategyList.size() > 0) {
                    ResListAdapter strategyAdapter = new ResListAdapter(
                            this.owner.hostActivity, strategyList);
                    this.owner.strategyGridView.setAdapter(strategyAdapter);
                    this.owner.strategyLayout.setVisibility(View.VISIBLE);
                } else {
                    this.owner.strategyLayout.setVisibility(View.GONE);
                }
                break;
            // 攻略列表为空
            case 102:
                // Empty and failed results end the same way: the section is hidden, but any
                // adapter set earlier stays on the grid.
                this.owner.strategyLayout.setVisibility(View.GONE);
                break;
            // 攻略列表获取失败
            case 103:
                this.owner.strategyLayout.setVisibility(View.GONE);
                break;
            // 资讯列表获取成功
            case 104:
                ArrayList<HjInfoListItem> newsList = (ArrayList<HjInfoListItem>) msg.obj;
                if (newsList != null && newsList.size() > 0) {
                    NewsResAdapter newsAdapter = new NewsResAdapter(
                            this.owner.hostActivity, newsList);
                    this.owner.newsGridView.setAdapter(newsAdapter);
                    this.owner.newLayout.setVisibility(View.VISIBLE);
                } else {
                    this.owner.newLayout.setVisibility(View.GONE);
                }
                break;
            // 资讯列表为空
            case 105:
                this.owner.newLayout.setVisibility(View.GONE);
                break;
            // 资讯列表获取失败
            case 106:
                this.owner.newLayout.setVisibility(View.GONE);
                break;
        }

    }

}
