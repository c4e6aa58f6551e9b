/*
 * Sets up the phone-number registration screen: the phone and poll code inputs, a clickable poll
 * code view wired to RegisterClickListener, and the register button, all under a tinted status
 * bar. Work reaches RegisterHandler through postMessage, which packs a code and a payload into a
 * Message.
 */
package com.zenlalio.android.gamecenter.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public class ActivityCoolyunRegister extends BaseActivity
{
  /**
   * Both constants hold the value 101, one for handler messages and one for requests, so the value
   * alone cannot tell them apart.
   */
  public static final int MSG_CODE_101 = 101;
  public static final int REQUEST_CODE_101 = 101;
  private TextView pollCodeView;
  private ImageButton registerButton;
  private Handler handler;
  EditText phoneInput;
  private EditText pollCodeInput;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.coolyun_register);
    initViews();
    // translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    StatusBarTint localStatusBarTint = new StatusBarTint(this);
    localStatusBarTint.setEnabled(true);
    localStatusBarTint.setTintColor(Color.parseColor("#2e3a43"));
    this.handler = new RegisterHandler(this);
  }

  // Looks up the input views and the poll code button.
  private void initViews()
  {
    this.phoneInput = ((EditText)findViewById(R.id.phone_input));
    this.pollCodeInput = ((EditText)findViewById(R.id.poll_code_input));
    this.pollCodeView = ((TextView)findViewById(R.id.poll_code));
    this.pollCodeView.setOnClickListener(new RegisterClickListener(this));
    this.registerButton = ((ImageButton)findViewById(R.id.register_btn));
  }

  /**
   * handler is assigned at the end of onCreate, after initViews, so this must not run before
   * onCreate completes.
   */
  final void postMessage(int paramInt, Object paramObject)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    this.handler.sendMessage(localMessage);
  }
}
