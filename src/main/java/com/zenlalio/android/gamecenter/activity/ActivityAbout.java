/*
 * Shows the About screen: the installed version name, a scrollable introduction and a clickable
 * disclaimer, under a tinted status bar. On create it also asks OnlineManager for page 101 and
 * passes an AboutHandler to receive the reply. The reply comes back to dispatchResult, which
 * parses it and keeps the group name in introText. Umeng analytics is told about each resume and
 * pause.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.model.Tag;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.StatusBarTint;
import com.zenlalio.android.gamecenter.xml.XmlParser;

public class ActivityAbout extends BaseActivity
{
  /**
   * Request code for the intro page. dispatchResult matches the reply's errorCode against the same
   * number, which it writes as a literal.
   */
  public static final int REQUEST_INFO = 101;
  TextView disclaimerView;
  private Handler handler;
  TextView introduceView;
  String introText;
  private OnlineManager service;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.dialog_about);
    setActionBarTitleRes(R.string.MENU_ABOUT).showHomeAsUp();
    showVersionName();
    // These views are needed before setUpIntroAndDisclaimer runs, since it configures them.
    this.introduceView = ((TextView)findViewById(R.id.introduce));
    this.disclaimerView = ((TextView)findViewById(R.id.disclaimer));
    // The handler must exist before requestPage runs, since it is passed in to receive the reply.
    this.service = OnlineManager.getInstance(this);
    this.handler = new AboutHandler(this);
    this.service.requestPage(101, this.handler);
    setUpIntroAndDisclaimer();
    hideActionItems();
    // translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    StatusBarTint localStatusBarTint = new StatusBarTint(this);
    localStatusBarTint.setEnabled(true);
    localStatusBarTint.setTintColor(Color.parseColor("#2e3a43"));
  }

  @Override
  protected void handleMessage(Message paramMessage)
  {
  }

  @Override
  protected void dispatchResult(Message paramMessage)
  {
    // Only replies whose errorCode is 101, the code of the request made in onCreate, go on to
    // parsing; all others return here.
    HttpManager.HttpRequest localHttpRequest = (HttpManager.HttpRequest)paramMessage.obj;
    switch (localHttpRequest.errorCode)
    {
    default:
      return;
    case 101:
    }
    Tag localTag = XmlParser.parseGroup((String)localHttpRequest.result);
    // A null tag or an empty name keeps the previous introText instead of blanking it.
    if ((localTag == null) || (localTag.name.equals("")))
      return;
    this.introText = localTag.name;
  }

  private void setUpIntroAndDisclaimer()
  {
    this.introduceView.setMovementMethod(ScrollingMovementMethod.getInstance());
    this.introduceView.setScrollbarFadingEnabled(false);
    this.disclaimerView.setOnClickListener(new AboutDisclaimerClickListener(this));
  }

  // Shows the installed version name.
  private void showVersionName()
  {
    // Any Throwable from the package lookup leaves the label empty instead of propagating out of
    // onCreate.
    TextView localTextView = (TextView)findViewById(R.id.version_code);
    try
    {
      PackageManager localPackageManager = getPackageManager();
      String str = GameCenterConstants.PACKAGE_NAME;
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(str, 8192);
      localTextView.setText(localPackageInfo.versionName);
    }
    catch (Throwable localThrowable)
    {
      localTextView.setText("");
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reports the resume to Umeng analytics after the base class has run; onPause does the same
    // for pauses.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
