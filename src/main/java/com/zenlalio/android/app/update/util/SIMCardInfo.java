/*
 * Wraps the TelephonyManager of a Context to read the device's line-1 phone number.
 */
package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	private TelephonyManager telephonyManager;
	private String lineNumberCache;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 获取手机电话号码
	 * @return 电话号码
	 */
	public String getPhoneNumber() {
		// getLine1Number returns null when the number is unavailable.
		return telephonyManager.getLine1Number();
	}
}
