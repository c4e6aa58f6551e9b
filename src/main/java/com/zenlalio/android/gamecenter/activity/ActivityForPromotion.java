/*
 * Hosts the RobMain fragment in a single container and hands it this activity's intent. A
 * non-empty "label" extra becomes the action bar title with an up button. The fragment is added
 * only when no saved state exists, because on recreation the fragment manager restores the
 * existing one, and adding it again would duplicate it.
 */
package com.zenlalio.android.gamecenter.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobMain;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public final class ActivityForPromotion extends BaseActivity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.framelayout);
    String str = getIntent().getStringExtra("label");
    if (!TextUtils.isEmpty(str))
      setActionBarTitle(str).showHomeAsUp();
    if (paramBundle == null)
      getSupportFragmentManager().beginTransaction().add(R.id.container, new RobMain().setIntent(getIntent())).commit();
    // translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    StatusBarTint localStatusBarTint = new StatusBarTint(this);
    localStatusBarTint.setEnabled(true);
    localStatusBarTint.setTintColor(Color.parseColor("#2e3a43"));
  }
}
