/*
 * Click handler that sends every click on its view to the activity's goBackOrFinish and adds no
 * logic of its own.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.view.View;

class ActivityClickListener
  implements View.OnClickListener
{
  final WebLinkActivity activity;
  
  ActivityClickListener(WebLinkActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.goBackOrFinish();
  }
}
