/*
 * Runnable that copies the rob result's value through the adapter's copyToClipboard, then shows a
 * copy_success toast using the adapter's context. Any exception from either step is caught and
 * logged as a warning.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.KeyValue;

class RobNumberCopyListener
  implements Runnable
{
  final RobListAdapter adapter;
  final KeyValue robResult;

  RobNumberCopyListener(RobListAdapter adapter, KeyValue robResult)
  {
    this.adapter = adapter;
    this.robResult = robResult;
  }

  @Override
  public void run()
  {
    try
    {
      this.adapter.copyToClipboard(this.robResult.value);
      // A duration of 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.copy_success), 0).show();
    }
    catch (Exception e)
    {
      Log.w("AdapterForRob", "Copy to clipboard failed", e);
    }
  }
}
