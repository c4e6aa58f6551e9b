/*
 * Confirm action for the set-password dialog; it holds the login activity, the dialog builder and
 * the user id shown in the dialog.
 */
package com.zenlalio.android.gamecenter.activity;

import com.zenlalio.android.gamecenter.dialog.CustomSetPSDDialogBuilder;

class SetPasswordPrompt
  implements Runnable
{
  final ActivityCoolyunLogin activity;
  final CustomSetPSDDialogBuilder dialogBuilder;
  final String userId;

  SetPasswordPrompt(ActivityCoolyunLogin paramActivityCoolyunLogin, CustomSetPSDDialogBuilder paramCustomSetPSDDialogBuilder, String paramString)
  {
    this.activity = paramActivityCoolyunLogin;
    this.dialogBuilder = paramCustomSetPSDDialogBuilder;
    this.userId = paramString;
  }

  @Override
  public void run()
  {
    // The typed password is trimmed. A non-empty result returns with nothing sent, while an empty
    // one posts the user id through sendUserIdMessage.
    String str = this.dialogBuilder.getPassword().trim();
    if ((str != null) && (!"".equals(str)))
      return;
    this.activity.sendUserIdMessage(this.userId);
  }
}
