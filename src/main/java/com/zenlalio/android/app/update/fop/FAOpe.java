package com.zenlalio.android.app.update.fop;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.dlpkg.DownloadInfo;
import com.zenlalio.android.app.update.dlpkg.DownloadTask;
import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.util.ServiceInvoker;

import java.io.File;

/**
 * Installs and removes packages silently through the package manager; once a downloaded app is
 * installed it offers to start it, or waits while the screen is locked.
 */
public class FAOpe {

    private static final int INSTALL_SUCCEEDED = 1;

    private static final long LOCKED_DELAY_MS = 60000;

    final Context context;

    private final Handler resultHandler = new ResultHandler(this);

    public FAOpe(Context context) {
        this.context = context;
    }

    public void deletePackage(String packageName) {
        ServiceInvoker.deletePackage(context, packageName, null, 0);
    }

    /** Installs the task's APK; false when it has no file. */
    public boolean install(final DownloadTask task) {
        File apk = new File(task.getSavePath());
        if (!apk.isFile()) {
            return false;
        }
        ServiceInvoker.installPackage(context, Uri.fromFile(apk), new IPackageInstallObserver.Stub() {
            @Override
            public void packageInstalled(String packageName, int returnCode) {
                if (returnCode == INSTALL_SUCCEEDED) {
                    Message msg = resultHandler.obtainMessage(1, task.getInfo());
                    msg.getData().putString("ist_suc_pkgname", packageName);
                    resultHandler.sendMessage(msg);
                }
            }
        }, PackageManager.INSTALL_REPLACE_EXISTING, context.getPackageName());
        return true;
    }

    void showDialogOrDelay(Context context, DownloadInfo info, String packageName) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard != null && keyguard.inKeyguardRestrictedInputMode()) {
            Message msg = resultHandler.obtainMessage(1, info);
            msg.getData().putString("ist_suc_pkgname", packageName);
            resultHandler.sendMessageDelayed(msg, LOCKED_DELAY_MS);
            return;
        }
        new InstallDialog(context, info, packageName).show();
    }

    /** Asks whether to start the app just installed. */
    class InstallDialog extends Dialog {

        private final String packageName;

        InstallDialog(Context context, DownloadInfo info, String packageName) {
            super(context, ResourceLoader.getInstance().getIdValue2("R.style.CommonDialog"));
            this.packageName = packageName;
            ResourceLoader loader = ResourceLoader.getInstance();
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            setContentView(loader.getIdValue2("R.layout.dialog"));
            ((TextView) findViewById(loader.getIdValue2("R.id.dialog_title"))).setText(LocalizedStrings.getLocalizedString("title"));
            TextView message = (TextView) findViewById(loader.getIdValue2("R.id.dialog_msg_primary"));
            message.setText(info == null ? LocalizedStrings.getLocalizedString("default_content")
                    : info.getTitle() + " " + LocalizedStrings.getLocalizedString("content"));
            message.setOnClickListener(new RetryClickListener(this));
            findViewById(loader.getIdValue2("R.id.dialog_button_layout2")).setVisibility(View.VISIBLE);
            Button confirm = (Button) findViewById(loader.getIdValue2("R.id.btn_confirm2"));
            confirm.setText(LocalizedStrings.getLocalizedString("btn_confirm"));
            confirm.setOnClickListener(new ActionClickListener(this));
            Button cancel = (Button) findViewById(loader.getIdValue2("R.id.btn_cancel_later2"));
            cancel.setText(LocalizedStrings.getLocalizedString("btn_cancel"));
            cancel.setOnClickListener(new CancelClickListener(this));
        }

        /** Starts the installed app. */
        void sendUpdateRequest() {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
