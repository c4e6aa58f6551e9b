/*
 * Installs and uninstalls APKs through PackageManager's hidden installPackage and deletePackage
 * methods, called by reflection. Outcomes reach a caller's Handler as MSG_INSTALL or MSG_DELETE
 * messages delayed by one second. install and uninstall return once the request is dispatched, and
 * the binder observers deliver the real result later. A certificate-mismatch result opens an error
 * activity once per package, tracked in the shared certErrorPackages set. A successful uninstall
 * through DeleteObserver immediately reinstalls the APK whose path install stored on the AppInfo.
 */
package com.zenlalio.android.gamecenter.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.dialog.ActivityCertificatesError;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.IntentUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * 安装器。用于安装、卸载Apk程序。
 */
public class PackageInstaller {
	private static PackageInstaller instance;
	private String tag = PackageInstaller.class.getSimpleName();
	private Context context;

	private PackageInstaller(Context context) {
		this.context = context;
	}

	/**
	 * The context passed here is kept only on first creation; install later replaces it with its
	 * own argument, and uninstall and both observers use whichever was set last.
	 */
	public static PackageInstaller getInstance(Context context) {
		if (instance == null) {
			instance = new PackageInstaller(context);
		}

		return instance;
	}

	/**
	 * INSTALL_REPLACE_EXISTING
	 */
	public static final int FLAG_REINSTALL = 0x0002;

	public static final int FLAG_NEW = 0x0001;

	public static final int FLAG_NONE = 0x0000;

	public static final int MSG_INSTALL = 1;

	public static final int MSG_DELETE = 2;

	/**
	 * Packages whose certificate-mismatch dialog has been shown; a package is cleared only when
	 * its uninstall succeeds.
	 */
	public static HashSet<String> certErrorPackages = new HashSet<String>();

	public boolean install(Context context, File apk, AppInfo task, Handler handler) {
		// Init Context
		this.context = context;
		boolean result = true;
		int flags = FLAG_NONE;
		PackageManager pm = this.context.getPackageManager();
		// Stored so DeleteObserver can reinstall this same file after an uninstall.
		task.apkPath = apk.getAbsolutePath();
		String packageName = task.packageName;
		AppDataStore.markInstalling(context, packageName);
		try {
			// A package already known to the system, including one uninstalled with its data kept,
			// gets the replace flag; NameNotFoundException leaves flags at none.
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				flags = FLAG_REINSTALL;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		InstallObserver observer = new InstallObserver(task, handler);
		try {
			// Use reflection to execute install.
			Uri uri = Uri.fromFile(apk);
			Method method = pm.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class,
					int.class, String.class);
			method.invoke(pm, uri, observer, flags, packageName);
		} catch (Throwable e) {
			e.printStackTrace();
			// Reports failure through the observer with return code 0, so the handler still
			// receives MSG_INSTALL.
			observer.packageInstalled(packageName, FLAG_NONE);
			result = false;
		}
		return result;
	}

	private File copyToTempApk(Context context, File src) {
		File apk = null;
		String dstFileName = "tmpCopy.apk";
		File dst = context.getFileStreamPath(dstFileName);

		if (dst != null) {
			if (dst.exists()) {
				dst.delete();
			}

			FileOutputStream out = null;
			try {
				// Opened and closed at once to create the file in world-readable mode before
				// copyFile fills it.
				out = context.openFileOutput(dstFileName, Context.MODE_WORLD_READABLE);
			} catch (FileNotFoundException e1) {
				return apk;
			} catch (Exception e) {
				return apk;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (IntentUtil.copyFile(src, dst)) {
				// chmod 644
				IntentUtil.setPermissions(dst.getAbsolutePath(), 420, -1, -1);
				// chmod 775 parent directory
				IntentUtil.setPermissions(dst.getParent(), 509, -1, -1);
				apk = dst;
			}

		}

		// Null unless the copy succeeded.
		return apk;
	}

	private void deleteTempApk(Context context) {
		File dst = context.getFileStreamPath("tmpCopy.apk");
		if (dst != null && dst.exists()) {
			dst.delete();
		}
	}

	public boolean uninstall(AppInfo task, Handler handler) {
		String packageName = task.packageName;
		// Delete Observer
		DeleteObserver observer = new DeleteObserver(task, handler);
		PackageManager pm = this.context.getPackageManager();

		try {
			Method method = pm.getClass().getMethod("deletePackage", String.class, IPackageDeleteObserver.class,
					int.class);
			method.invoke(pm, packageName, observer, 0);
		} catch (Throwable e) {
			e.printStackTrace();
			observer.sendResult(false);
		}

		// The return value carries no outcome: the handler gets MSG_DELETE on failure, or
		// MSG_INSTALL from the reinstall on success.
		return true;
	}

	class DeleteObserver extends IPackageDeleteObserver.Stub {
		private Handler handler;
		private AppInfo task;

		public DeleteObserver(AppInfo task, Handler handler) {
			this.handler = handler;
			this.task = task;

		}

		public void sendResult(boolean success) {
			Message msg = handler.obtainMessage(MSG_DELETE);
			msg.arg1 = (success) ? 1 : 0;

			handler.sendMessageDelayed(msg, 1000);
		}

		@Override
		public void packageDeleted(String packageName, int returnCode) throws RemoteException {
			// Clearing the set lets a later certificate mismatch for this package show the dialog
			// again.
			if (returnCode == 1) {
				// uninstall success
				certErrorPackages.remove(packageName);
				install(context, new File(task.apkPath), task, handler);
			} else {
				sendResult(false);
			}
		}
	}

	class InstallObserver extends IPackageInstallObserver.Stub {
		private Handler handler;
		private AppInfo task;

		public InstallObserver(AppInfo task, Handler handler) {
			this.handler = handler;
			this.task = task;
		}

		@Override
		public void packageInstalled(String packageName, int returnCode) {
			// -104 = INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES
			if (returnCode == -104) {
				if (!certErrorPackages.contains(packageName)) {
					certErrorPackages.add(packageName);
					Intent intent = new Intent(context, ActivityCertificatesError.class);
					intent.putExtra("extra_app", task);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			// Sent for every return code, including -104, with the code in arg1 and the package
			// name in obj.
			Message m = handler.obtainMessage(PackageInstaller.MSG_INSTALL);
			m.arg1 = returnCode;
			m.obj = packageName;
			handler.sendMessageDelayed(m, 1000);

		}
	};
}
