/*
 * Installs an APK from a file path without user prompts. parsePackage reads the archive's package
 * name, and the installed-package lookup decides whether to replace an existing install.
 * ServiceInvoker.installPackage then performs the install with an observer attached. Failures from
 * parsing through the install call are caught, so install returns nothing and reports no error.
 */
package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.zenlalio.android.app.update.util.ServiceInvoker;

import java.io.File;

public class SilenceInstall {

	PackageManager packageManager;
	PackageParser.Package parsedPackage;
	Context context;

	public SilenceInstall(Context context){
		this.context = context;
	}

	public void install(String apkPath) {
		try {
			Uri uri = Uri.fromFile(new File(apkPath));
			parsedPackage = parsePackage(uri);
			// A null parse result means the archive could not be read as a package, and install
			// stops before touching the package manager.
			if (parsedPackage == null) {
				return;
			}
			packageManager = ServiceInvoker.getPackageManager(context);
			int installflag = 0;
			try {
				// GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept;
				// finding one sets INSTALL_REPLACE_EXISTING, while NameNotFoundException leaves
				// the flag at 0 for a fresh install.
				PackageInfo pkgInfo = packageManager.getPackageInfo(parsedPackage.packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (pkgInfo != null) {
					installflag |= PackageManager.INSTALL_REPLACE_EXISTING;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			InstallObserver observer = new InstallObserver();
			ServiceInvoker.installPackage(null, uri, observer, installflag, null);
		} catch (Exception e) {
		}
	}

	class InstallObserver extends IPackageInstallObserver.Stub {

		@Override
		public void packageInstalled(String packageName, int returnCode) {
		}
	}

	public static PackageParser.Package parsePackage(Uri packageURI) {
		final String archiveFilePath = packageURI.getPath();
		PackageParser packageParser = new PackageParser(archiveFilePath);
		File sourceFile = new File(archiveFilePath);
		// Default display metrics and flags 0 are enough to read the manifest from the archive at
		// the URI's path.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		final PackageParser.Package pkg = packageParser.parsePackage(sourceFile, archiveFilePath,
				metrics, 0);
		return pkg;
	}

}
