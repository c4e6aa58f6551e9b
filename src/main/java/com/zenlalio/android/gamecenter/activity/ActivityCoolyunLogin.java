/*
 * Drives the account login screen: it looks up the id and password inputs and the login and
 * register buttons, tints the status bar, then creates the handlers and the OnlineManager. The
 * login button goes to LoginClickListener. The register button shows a confirm prompt whose
 * action, RegisterNavigator, opens the register screen. Helper methods post messages to
 * LoginHandler, show a set-password dialog backed by SetPasswordPrompt, and store the logged-in
 * id. dispatchResult caches ranking data from a 201 reply.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.dialog.CustomSetPSDDialogBuilder;
import com.zenlalio.android.gamecenter.model.UserInfo2;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.StatusBarTint;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.xml.XmlParser;

public class ActivityCoolyunLogin extends BaseActivity
{
  /**
   * Only this code is private; it is the errorCode that dispatchResult reacts to. None of the
   * public codes from 101 to 115 is referenced in this class.
   */
  private static final int MSG_CODE_201 = 201;
  public static final int MSG_CODE_101 = 101;
  public static final int MSG_CODE_102 = 102;
  public static final int MSG_CODE_103 = 103;
  public static final int MSG_CODE_104 = 104;
  public static final int MSG_CODE_105 = 105;
  public static final int MSG_CODE_106 = 106;
  public static final int MSG_CODE_107 = 107;
  public static final int MSG_CODE_108 = 108;
  public static final int MSG_CODE_109 = 109;
  public static final int MSG_CODE_110 = 110;
  public static final int MSG_CODE_111 = 111;
  public static final int MSG_CODE_112 = 112;
  public static final int MSG_CODE_113 = 113;
  public static final int MSG_CODE_114 = 114;
  public static final int MSG_CODE_115 = 115;
  EditText idInput;
  FullScreenLoadingView loadingView;
  private ImageView loginButton;
  private Handler handler;
  EditText passwordInput;
  private ImageView registerButton;
  private Handler registerHandler;
  private OnlineManager userService;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.coolyun_login);
    // Listeners are attached here, before handler is assigned at the end of onCreate. This works
    // because clicks are delivered on the same thread only after onCreate returns.
    initViews();
    // translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    StatusBarTint localStatusBarTint = new StatusBarTint(this);
    localStatusBarTint.setEnabled(true);
    localStatusBarTint.setTintColor(Color.parseColor("#2e3a43"));
    this.handler = new LoginHandler(this);
    this.userService = OnlineManager.getInstance(this);
    this.registerHandler = new LoginRouteHandler(this);
  }

  @Override
  protected void handleMessage(Message paramMessage)
  {
  }

  /**
   * Handles only the 201 response. Code "1" caches the user's level, score, nickname and login
   * date. Code "0", a null code or a parse error change nothing.
   */
  @Override
  protected void dispatchResult(Message paramMessage)
  {
    HttpManager.HttpRequest localHttpRequest = (HttpManager.HttpRequest)paramMessage.obj;
    switch (localHttpRequest.errorCode)
    {
    default:
      return;
    case 201:
    }
    try
    {
      // The reply body is cast to String inside the try, so a result of another type throws
      // ClassCastException, which the catch below logs.
      UserInfo2 localUserInfo2 = XmlParser.parseCloudRank((String)localHttpRequest.result);
      if ((localUserInfo2 == null) || (localUserInfo2.code == null))
        return;
      if (localUserInfo2.code.equals("0"))
        return;
      if (localUserInfo2.code.equals("1"))
      {
        PreferenceUtil.put(this, "userlevel", localUserInfo2.level);
        PreferenceUtil.put(this, "userscore", localUserInfo2.score);
        PreferenceUtil.put(this, "login_state", DateUtils.getDateStamp());
        PreferenceUtil.put(this, "saveNickName", localUserInfo2.cloudName);
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Looks up the input views and the login and register buttons.
  private void initViews()
  {
    this.idInput = ((EditText)findViewById(R.id.coolyun_id_edit));
    this.passwordInput = ((EditText)findViewById(R.id.coolyun_psd_edit));
    this.loginButton = ((ImageView)findViewById(R.id.login_btn));
    this.loadingView = ((FullScreenLoadingView)findViewById(R.id.login_fullscreen_loading_indicator));
    this.loginButton.setOnClickListener(new LoginClickListener(this));
    this.registerButton = ((ImageView)findViewById(R.id.register_btn));
    this.registerButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        showRegisterPrompt();
      }
    });
  }

  private void showRegisterPrompt()
  {
    // The confirm action runs RegisterNavigator, which starts ActivityCoolyunRegister.
    new CustomAlertDialogBuilder(this).setTitle(getString(R.string.warm_warning)).setMessage(getString(R.string.human_register_message)).setConfirmAction(new RegisterNavigator(this)).create().show();
  }

  /**
   * Wraps what and obj in a fresh Message for LoginHandler. It throws if called before onCreate
   * has assigned handler.
   */
  final void postMessage(int paramInt, Object paramObject)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    this.handler.sendMessage(localMessage);
  }

  /**
   * Same as postMessage(101, id). SetPasswordPrompt calls it when the set-password dialog is
   * confirmed with an empty password.
   */
  void sendUserIdMessage(String paramString)
  {
    Message localMessage = new Message();
    localMessage.what = 101;
    localMessage.obj = paramString;
    this.handler.sendMessage(localMessage);
  }

  void showSetPasswordDialog(String paramString)
  {
    CustomSetPSDDialogBuilder localCustomSetPSDDialogBuilder = new CustomSetPSDDialogBuilder(this);
    // The cancel button is hidden, so confirming is the only action offered. SetPasswordPrompt
    // receives the builder itself so that it can read the typed password when run.
    localCustomSetPSDDialogBuilder.setTitle(getString(R.string.set_coolyun_psd)).setMessage(getString(R.string.user_coolyun_id) + paramString).hideCancelButton().setConfirmAction(new SetPasswordPrompt(this, localCustomSetPSDDialogBuilder, paramString)).create().show();
  }

  /**
   * Records the logged-in id under usercyId and marks iscylogin true; paramString is stored
   * without any check.
   */
  final void saveCoolyunLogin(String paramString)
  {
    PreferenceUtil.put(this, "usercyId", paramString);
    PreferenceUtil.put((Context)this, "iscylogin", true);
  }
}
