/*
 * Applies the results of the fragment's three paged lists (strategies, news and reviews) to its
 * views on the handler's thread. Each list has three codes. The success code appends message.obj
 * to that list's items, advances its page counter and refreshes its adapter. The empty code and
 * the error code both hide that list's whole section. The has-more flags read here are set by the
 * list callbacks just before they send a success message.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class NewsListHandler extends Handler {
  NewsListHandler(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 101: {
        // The page counter advances on every success, even when the returned list is empty, so a
        // later load asks for the next page.
        ++this.fragment.strategyPage;

        // message.obj must be an ArrayList, since it is cast directly.
        ArrayList list = (ArrayList) message.obj;
        if (list.size() > 0) {
          this.fragment.strategyItems.addAll(list);
          this.fragment.strategyAdapter.notifyDataSetChanged();
          this.fragment.strategyProgress.setVisibility(View.GONE);
          this.fragment.strategyGridView.setVisibility(View.VISIBLE);
        }

        // When no more pages are reported, the load-more row is hidden, and nothing in this
        // handler shows it again.
        if (!this.fragment.strategyHasMore) {
          this.fragment.strategyMoreLayout.setVisibility(View.GONE);
        }

        // The section stays visible if earlier pages loaded, even when this page is empty; for
        // example, 10 items followed by an empty page keeps it shown.
        if (this.fragment.strategyItems.size() > 0) {
          this.fragment.strategyLayout.setVisibility(View.VISIBLE);
        } else {
          this.fragment.strategyLayout.setVisibility(View.GONE);
        }

        break;
      }
      // Empty (102) and error (103) are handled alike: the strategy section is hidden.
      case 102: {
        this.fragment.strategyLayout.setVisibility(View.GONE);
        break;
      }
      case 103: {
        this.fragment.strategyLayout.setVisibility(View.GONE);
        break;
      }
      case 104: {
        // Same flow as 101 for the news list, showing newsMoreText instead of a grid.
        ++this.fragment.newsPage;

        ArrayList list = (ArrayList) message.obj;
        if (list.size() > 0) {
          this.fragment.newsItems.addAll(list);
          this.fragment.newsAdapter.notifyDataSetChanged();
          this.fragment.newsProgress.setVisibility(View.GONE);
          this.fragment.newsMoreText.setVisibility(View.VISIBLE);
        }

        if (!this.fragment.newsHasMore) {
          this.fragment.newsMoreLayout.setVisibility(View.GONE);
        }

        if (this.fragment.newsItems.size() > 0) {
          this.fragment.newLayout.setVisibility(View.VISIBLE);
        } else {
          this.fragment.newLayout.setVisibility(View.GONE);
        }

        break;
      }
      // Empty (105) and error (106) both hide the news section.
      case 105: {
        this.fragment.newLayout.setVisibility(View.GONE);
        break;
      }
      case 106: {
        this.fragment.newLayout.setVisibility(View.GONE);
        break;
      }
      case 107: {
        // Same flow for the review list, with reviewMoreText and reviewHasMore.
        ++this.fragment.reviewPage;

        ArrayList list = (ArrayList) message.obj;
        if (list.size() > 0) {
          this.fragment.reviewItems.addAll(list);
          this.fragment.reviewAdapter.notifyDataSetChanged();
          this.fragment.reviewProgress.setVisibility(View.GONE);
          this.fragment.reviewMoreText.setVisibility(View.VISIBLE);
        }

        if (!this.fragment.reviewHasMore) {
          this.fragment.reviewMoreLayout.setVisibility(View.GONE);
        }

        if (this.fragment.reviewItems.size() > 0) {
          this.fragment.reviewLayout.setVisibility(View.VISIBLE);
        } else {
          this.fragment.reviewLayout.setVisibility(View.GONE);
        }

        break;
      }
      // Empty (108) and error (109) both hide the review section.
      case 108: {
        this.fragment.reviewLayout.setVisibility(View.GONE);
        break;
      }
      case 109: {
        this.fragment.reviewLayout.setVisibility(View.GONE);
        break;
      }
      default: {
        break;
      }
    }
  }
}
