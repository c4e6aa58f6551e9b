/*
 * Starts a news search from the fragment's search box. The text is normalized with StringUtil; if
 * the result is empty, a short toast is shown; otherwise ActivityNews opens with the normalized
 * text under the "content" extra.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityNews;
import com.zenlalio.android.gamecenter.util.StringUtil;

class NewsSearchClickListener implements View.OnClickListener {
  NewsSearchClickListener(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onClick(View v) {
    String content = StringUtil.normalize(this.fragment.searchContent.getText().toString());
    // The check runs on the normalized text, and the same normalized text is what gets passed on.
    if (content.length() == 0) {
      Toast.makeText(this.fragment.hostActivity, R.string.search_content_empty_hint, Toast.LENGTH_SHORT)
              .show();
    } else {
      Intent intent = new Intent(this.fragment.hostActivity, ActivityNews.class);
      intent.putExtra("content", content);
      this.fragment.hostActivity.startActivity(intent);
    }
  }
}
