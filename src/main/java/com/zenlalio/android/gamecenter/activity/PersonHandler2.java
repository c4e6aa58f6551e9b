/*
 * Applies updates to the person screen on this handler's thread. It shows the logged-in or
 * logged-out layout, starts a nickname change and marks check-in done. It also handles login
 * outcomes 301 to 303, the codes LoginResultListener posts. Other codes are ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.PackageUtils;

class PersonHandler2 extends Handler {
	
	final ActivityPerson person;

	PersonHandler2(ActivityPerson person) {
		this.person = person;

	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 101:
			person.showLoggedInInfo();
			break;

		case 102:
			person.showUnloggedLayout();
			break;
		    case 103:
		    {
		    	// Message 103 carries the new nickname as a String in obj.
		    	String s = (String) message.obj;
				PackageUtils.showShortToastRes(person.context, R.string.modifing_coolname);
				person.onlineManager4.modifyNickname(s, 201, person.asyncHandler);
		    	break;
		    }
		    case 104:
		    {
		    	person.checkInText.setText(R.string.checked_in);
		    	break;
		    }
			case 301:
				person.showLoginButton();
				break;

			case 302:
				person.loginText.setText(person.getString(R.string.cool_cloud_login));
				// obj is the Bundle built by LoginResultListener, keyed openid, phone, email and
				// tkt. When it comes from that source, phone is null.
				Bundle data = (Bundle) message.obj;
				String openid = data.getString("openid");
				String phone = data.getString("phone");
				String email = data.getString("email");
				String token = data.getString("tkt");
				person.saveLoginInfo(openid, phone, email, token);
				person.refreshLoginState();
				Intent intent = new Intent("cy.login.success.broadcast");
				person.sendBroadcast(intent);
				break;
			case 303:
				// After the failure toast, the login text is reset to its normal label.
				Toast.makeText(person.context, "登录失败，请重新登录!", Toast.LENGTH_SHORT).show();
				person.loginText.setText(person.getString(R.string.cool_cloud_login));
				break;

		}

	}

}
