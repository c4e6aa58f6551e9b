package com.zenlalio.android.app.update.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Invokes service methods via reflection.
 */
public class ServiceInvoker {

	public static void notifyService(Context context, int id,
			Notification notification) {
		try {
			Object notificationManager = context.getClass()
					.getMethod(ConfigUtil.getConfigInfo(""), String.class)
					.invoke(context, ConfigUtil.getConfigInfo(""));
			notificationManager.getClass()
					.getMethod(ConfigUtil.getConfigInfo(""), int.class, Notification.class)
					.invoke(notificationManager, id, notification);
		} catch (Exception e) {
		}
	}

	public static NotificationManager getNotificationManager(Context context) {
		NotificationManager manager = null;
		try {
			manager = (NotificationManager) context.getClass()
					.getMethod(ConfigUtil.getConfigInfo(""), String.class)
					.invoke(context, ConfigUtil.getConfigInfo(""));
		} catch (Exception e) {
		}
		return manager;
	}

	public static PackageManager getPackageManager(Context context) {
		PackageManager manager = null;
		try {
			manager = (PackageManager) context.getClass()
					.getMethod(ConfigUtil.getConfigInfo("")).invoke(context);
		} catch (Exception e) {
		}
		return manager;
	}

	public static void installPackage(Context context, Uri packageURI,
			IPackageInstallObserver observer, int flags,
			String installerPackageName) {
		try {
			Object packageManager = context.getClass()
					.getMethod(ConfigUtil.getConfigInfo("")).invoke(context);
			packageManager.getClass()
					.getMethod(ConfigUtil.getConfigInfo(""), Uri.class,
							IPackageInstallObserver.class, int.class,
							String.class)
					.invoke(packageManager, packageURI, observer, flags,
							installerPackageName);
		} catch (Exception e) {
		}
	}

	public static void deletePackage(Context context, String packageName,
			IPackageDeleteObserver observer, int flags) {
		try {
			Object packageManager = context.getClass()
					.getMethod(ConfigUtil.getConfigInfo("")).invoke(context);
			packageManager.getClass()
					.getMethod(ConfigUtil.getConfigInfo(""), String.class,
							IPackageDeleteObserver.class, int.class)
					.invoke(packageManager, packageName, observer, flags);
		} catch (Exception e) {
		}
	}
}
