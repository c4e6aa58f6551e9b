package com.zenlalio.android.gamecenter.fragment.promotion;

import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.KeyValue;

/**
 * Copies the value of the given key-value pair to the clipboard and confirms with a short toast.
 */
class AdapterForRob$5
  implements Runnable
{
  final RobListAdapter adapter;
  final KeyValue robContext;

  AdapterForRob$5(RobListAdapter adapter, KeyValue robContext)
  {
    this.adapter = adapter;
    this.robContext = robContext;
  }

  @Override
  public void run()
  {
    try
    {
      this.adapter.copyToClipboard(this.robContext.value);
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.copy_success), 0).show();
    }
    catch (Exception e)
    {
      Log.w("AdapterForRob", "Copy to clipboard failed", e);
    }
  }
}
