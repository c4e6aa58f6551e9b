/*
 * Decides whether an auto-update option is still usable. The flag must be exactly "true". Then
 * either a non-empty expiry in epoch milliseconds must not have passed, or, when there is no
 * expiry, a count must be above zero. The OptionInfo overload reads the expiry from getServerUrl()
 * and the count from getLastVersion().
 */
package com.zenlalio.android.app.update.util;

import android.text.TextUtils;

import com.zenlalio.android.app.update.model.OptionInfo;

/********************************************************************
 * 检测升级选项是否有效的辅助类
 *******************************************************************/
public class ValidityChecker {
	/**
	 * 检测升级选项是否有效
	 * 
	 * @return true : 有效;否则false
	 */
	public static boolean isValid(String autoFlag, String expireDate, String retryCount) {
		boolean bIsValid = true;

		if (!TextUtils.isEmpty(autoFlag) && "true".equals(autoFlag)) {
			if (!TextUtils.isEmpty(expireDate)) {
				// Non-numeric text throws NumberFormatException to the caller. An expiry of "1000"
				// lies far in the past, so the result is false.
				long longExpireDate = Long.parseLong(expireDate);
				if (System.currentTimeMillis() > longExpireDate) {
					bIsValid = false;
				}
			} else {
				if (!TextUtils.isEmpty(retryCount) && Integer.parseInt(retryCount) > 0) {
					bIsValid = true;
				} else {
					bIsValid = false;
				}
			}
		} else {
			bIsValid = false;
		}
		return bIsValid;
	}

	/**
	 * 检测升级选项是否有效
	 * 
	 * @param optionInfo
	 *            参数
	 * @return true : 有效;否则false
	 */
	public static boolean isValid(OptionInfo optionInfo) {
		boolean bIsValid = true;

		// A null optionInfo throws NullPointerException.
		if (!TextUtils.isEmpty(optionInfo.getAutoUpdate())
				&& "true".equals(optionInfo.getAutoUpdate())) {
			if (!TextUtils.isEmpty(optionInfo.getServerUrl())) {
				long longExpireDate = Long.parseLong(optionInfo.getServerUrl());
				if (System.currentTimeMillis() > longExpireDate) {
					bIsValid = false;
				}
			} else {
				if (!TextUtils.isEmpty(optionInfo.getLastVersion())
						&& Integer.parseInt(optionInfo.getLastVersion()) > 0) {
					bIsValid = true;
				} else {
					bIsValid = false;
				}
			}
		} else {
			bIsValid = false;
		}

		return bIsValid;
	}
}
