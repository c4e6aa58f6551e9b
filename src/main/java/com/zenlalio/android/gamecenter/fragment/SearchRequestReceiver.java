/*
 * Starts a new search when a broadcast_search_request arrives. It copies keyword, searchType and
 * source from the intent, resets the paging state, shows the loading indicator, requests the first
 * page and broadcasts show_search_result with the keyword. Any other action only redraws the
 * current adapter.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class SearchRequestReceiver extends BroadcastReceiver {

  final FragmentListAppForSearch searchList;

  SearchRequestReceiver(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent.getAction().equals("broadcast_search_request")) {

      this.searchList.keyword = intent.getStringExtra("keyword");
      // searchType defaults to 3 and source to -1 when those extras are absent; keyword may be
      // null.
      this.searchList.searchType =
          intent.getIntExtra("searchType", 3);
      this.searchList.source = intent.getIntExtra("source", -1);

      this.searchList.noMoreData = false;

      // Clearing the adapter and setting firstPage before requestNextPage puts the request on
      // fresh state.
      if (this.searchList.adapter != null) {
        this.searchList.adapter = null;
      }

      this.searchList.firstPage = true;
      this.searchList.loadingIndicator.setVisibility(View.VISIBLE);
      this.searchList.listView3.setVisibility(View.GONE);
      this.searchList.emptyView.setVisibility(View.GONE);

      this.searchList.requestNextPage();

      final Intent resultIntent = new Intent("show_search_result");
      resultIntent.putExtra("keyword", this.searchList.keyword);

      this.searchList.hostActivity.sendBroadcast(resultIntent);
    } else {

      if (this.searchList.adapter != null) {
        this.searchList.adapter.notifyDataSetChanged();
      }
    }
  }
}
