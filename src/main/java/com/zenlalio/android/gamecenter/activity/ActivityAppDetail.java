/*
 * Hosts FragmentDetailApp in a single container and hands it this activity's intent. A non-empty
 * "title" extra becomes the action bar title with an up button; otherwise the default title stays.
 * The fragment is added only on a fresh start, because after recreation the fragment manager
 * restores the existing one, and adding it again would stack a duplicate.
 */
package com.zenlalio.android.gamecenter.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.FragmentDetailApp;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public class ActivityAppDetail extends BaseActivity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.framelayout);
    String str = getIntent().getStringExtra("title");
    if (!TextUtils.isEmpty(str))
      setActionBarTitle(str).showHomeAsUp();
    if (paramBundle == null)
      getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentDetailApp().setIntent(getIntent())).commit();
    // translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    StatusBarTint localStatusBarTint = new StatusBarTint(this);
    localStatusBarTint.setEnabled(true);
    localStatusBarTint.setTintColor(Color.parseColor("#2e3a43"));
  }
}
