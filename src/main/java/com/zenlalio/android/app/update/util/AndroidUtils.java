package com.zenlalio.android.app.update.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.internal.statusbar.IStatusBarService;
import com.zenlalio.android.app.update.device.DeviceInfo;

import java.util.List;

public class AndroidUtils {

    public static String getVersionNameFromString(String sdkVersion) {
        String versionName = "Android 4.0";
	    try {
		    versionName = getVersionName(Integer.valueOf(sdkVersion));
	    } catch (Exception ex) {
		    versionName = "Android 4.0";
	    }
	    return versionName;
    }
    
	public static String getVersionName(int sdkVersion) {
		String versionName = "Android 4.0";
		switch (sdkVersion) {
			case 1:
				versionName = "Android 1.0";
				break;
			case 2:
				versionName = "Android 1.1";
				break;
			case 3:
				versionName = "Android 1.5";
				break;
			case 4:
				versionName = "Android 1.6";
				break;
			case 5:
				versionName = "Android 2.0";
				break;
			case 6:
				versionName = "Android 2.0.1";
				break;
			case 7:
				versionName = "Android 2.1";
				break;
			case 8:
				versionName = "Android 2.2";
				break;
			case 9:
				versionName = "Android 2.3";
				break;
			case 10:
				versionName = "Android 2.3.3";
				break;
			case 11:
				versionName = "Android 3.0";
				break;
			case 12:
				versionName = "Android 3.1";
				break;
			case 13:
				versionName = "Android 3.2";
				break;
			case 14:
				versionName = "Android 4.0";
				break;
			case 15:
				versionName = "Android 4.0.3";
				break;
			case 16:
				versionName = "Android 4.1.2";
				break;
			case 17:
				versionName = "Android 4.2";
				break;
			case 18:
				versionName = "Android 4.3";
				break;
			case 19:
				versionName = "Android 4.4";
				break;
		}
		return versionName;
	}
	
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception ex) {
			sdkVersion = 0;
		}
		return sdkVersion;
    }
	
	public static boolean isSdkSupported(String sdkVersion) {
		boolean supported = true;
		try {
			if (!TextUtils.isEmpty(sdkVersion)) {
				int iSdk = Integer.valueOf(sdkVersion);
				if (iSdk > getSdkVersion()) {
					supported = false;
				}
			}
		} catch (Exception ex) {
			supported = true;
		}
		return supported;
	}
	
	public static boolean isDebuggable() {
		boolean debuggable = false;
		int property;
		try {
		    property = SystemProperties.getInt("ro.debuggable", 0);
		    if (property != 0) {
			    debuggable = true;
		    }
		} catch (Exception ex) {
		}
	    return debuggable;
	}
	
	public static boolean isAppDebuggable(final Context context) {
		boolean debuggable = false;
		try {
			if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				debuggable = true;
			}
		} catch (Exception ex) {
		}
		return debuggable;
	}
	
	public static boolean isSystemPropertySet(final Context context) {
		boolean enabled = false;
		try {
			if(SystemProperties.getInt("", 0) != 0) {
				enabled = true;
			}
		} catch (Exception ex) {
		}
		return enabled;
	}
	
	public static boolean isDeviceIdValid(final Context context) {
		boolean valid = false;
		try {
			final String imei = DeviceInfo.getDeviceId2(context);
			if (TextUtils.isEmpty(imei) || imei.equals("0")) {
				valid = true;
			}
		} catch (Exception ex) {
		}
		return valid;
	}
	
	public static boolean isDeveloperMode(final Context context) {
		boolean developerMode = false;
		try {
			if (isDebuggable()
				    || isAppDebuggable(context)
				    || isSystemPropertySet(context)
				    || isDeviceIdValid(context)) {
				developerMode = true;
			}
		} catch (Exception ex) {
		}
		return developerMode;
	}
	
	/**
	 * 
	 * SDK版本小于等于10 (Android 2.3.3) >>true
	 * 
	 * SDK版本大于10 >>false
	 * 
	 * @return
	 */
	public static boolean isGingerbreadOrOlder(){
		return getSdkVersion() <= Build.VERSION_CODES.GINGERBREAD_MR1;
	}
	
	/**
	 * 
	 * 版本号大于等于4.0 >>true
	 * 
	 * 版本号小于4.0 >>false
	 * 
	 * @return
	 */
	public static boolean isIceCreamSandwichOrLater(){
		return getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	/**
     * Determine if applicable SDK is JellyBean(4.1) or above
     * @return true if current SDK is JellyBean or above
     */
	public static boolean isJellyBeanOrLater() {
		return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }
	
	/**
     * Determine if applicable SDK is JellyBean MR2(4.3) or above
     * @return true if current SDK is JellyBean MR2 or above
     */
	public static boolean isJellyBeanMr2OrLater() {
		return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

	public static void clearAllNotifications() {
		try {
			IStatusBarService.Stub.asInterface(ServiceManager.getService(Context.STATUS_BAR_SERVICE))
					.onClearAllNotifications(0);
		} catch (Exception e) {
		}
	}

	private static int getCurrentUid(final Context context) {
		int id = -1;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcs = am.getRunningAppProcesses();

		for (RunningAppProcessInfo rapi : appProcs) {
			if (rapi.processName.equals(context.getPackageName())) {
				id = rapi.uid;
				break;
			}
		}
		return id;
	}
}
