/*
 * Forwards messages to the person activity: what 0 to its handleMessage, what 1 to dispatchResult;
 * other codes are dropped.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class PersonHandler extends Handler{
	final ActivityPerson activity;
	
	PersonHandler(ActivityPerson activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what)
		{
		case 0:
			activity.handleMessage(msg);
			break;
		case 1:
			activity.dispatchResult(msg);
			break;
		}
	}
}
