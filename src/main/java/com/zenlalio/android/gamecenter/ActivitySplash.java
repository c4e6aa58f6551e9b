/*
 * Launch screen of the game center, which prepares the app in onCreate and then hands the rest of
 * start-up to a message handler. onCreate sets a fullscreen window and may switch HTTP calls to
 * the test server. It loads a cached background, warns when offline and exits on low memory. It
 * then registers a receiver for the upgrade broadcast, starts background cleanup tasks, sets the
 * splash delay from whether the app version changed, and sends MSG_CHECK_UPDATE. The
 * receiverRegistered and receiverPaused flags keep the receiver's registration in step with
 * onStop, onRestart and the receiver's own removal.
 */
package com.zenlalio.android.gamecenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.AppPrefUtil;
import com.zenlalio.android.gamecenter.util.DialogFactory;
import com.zenlalio.android.gamecenter.util.IntentUtil;
import com.zenlalio.android.gamecenter.util.LogUtil;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.Preferences;
import com.zenlalio.android.gamecenter.util.SettingsWriter;

import java.io.File;

public class ActivitySplash
  extends Activity {
    public static final int MAX_WAIT_MS = 10000;
    private static final long NO_DELAY = 0L;

    /**
     * Message codes for the splash handler: onCreate sends MSG_CHECK_UPDATE and the popup receiver
     * sends MSG_SHOW_DIALOG.
     */
    private static final int MSG_CHECK_UPDATE = 3;
    private static final int MSG_FINISH = 5;
    private static final int MSG_LOAD_DATA = 2;
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_RETRY = 6;
    private static final int MSG_SHOW_DIALOG = 1;
    /**
     * System property read at launch; when its value is test, HttpManager is switched to the test
     * server.
     */
    private static final String RUN_MODE_KEY = "sys.gamecenter.runmode";
    private static final String RUN_MODE_NORMAL = "normal";
    private static final String RUN_MODE_TEST = "test";
    /**
     * Column names for a query on installed apps: row id, package name and version code.
     */
    static final String[] APP_PROJECTION = {
        "_id", "pkgname", "version_code"
    };
    private final int shortDelay = 100;
    private final int longDelay = 1000;
    private DialogFactory dialogFactory;
    /**
     * onCreate sets this to 1000 ms after a version change and to 100 ms otherwise.
     */
    int splashDelay = 1000;
    private MarketApplication app = null;
    PopupReceiver popupReceiver = null;
    /**
     * True while popupReceiver is registered; receiverPaused records that onStop removed it, so
     * onRestart registers it again.
     */
    boolean receiverRegistered = false;
    private boolean receiverPaused = false;
    int retryCount = 0;
    long startTime = 0;
    /**
     * Set once showUpgradeDialogIfNeeded has shown dialog 100.
     */
    private boolean upgradeDialogShown = false;
    private View splashArea;
    boolean newVersion = false;
    boolean splashEnabled = true;
    boolean lowMemory = false;

    /**
     * Five progress view ids; progressDrawables holds one drawable for each, all the same image.
     */
    int[] progressIds = {
        R.id.progress1, R.id.progress2, R.id.progress3, R.id.progress4, R.id.progress5
    };
    int[] progressDrawables = {
        R.drawable.progress, R.drawable.progress, R.drawable.progress, R.drawable.progress, R.drawable.progress
    };
    /**
     * Handler that runs the start-up steps posted as MSG_ codes and holds a reference to this
     * activity.
     */
    Handler handler = new SplashHandler(this);
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. Format 1
    // is PixelFormat.RGBA_8888, and flag 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
    requestWindowFeature(1);
    getWindow().setFormat(1);
    getWindow().setFlags(1024, 1024);
        
    setContentView(R.layout.splash_activity);
    
    MobclickAgent.setDebugMode(true);
    // The property defaults to normal when unset, so only an explicit test value selects the test
    // server.
    if ("test".equals(IntentUtil.getSystemProperty("sys.gamecenter.runmode",
                                                   "normal"))) {
      HttpManager.enableTestServer();
    }


    // Must be found before loadSplashBackground, which sets its background.
    this.splashArea = super.findViewById(R.id.splash_area);
    loadSplashBackground();
    if (!NetworkUtil.isNetworkAvailable(this)) {
      // A short toast (duration 0) only; start-up goes on without a network.
      Toast.makeText(this, R.string.no_network_reminder, 0).show();
    }
    // May schedule the process to exit, but the rest of onCreate still runs in the meantime.
    checkLowMemory();
    
    // Listens for the upgrade broadcast until onStop or the first delivery removes it.
    IntentFilter filter = new IntentFilter();
    filter.addAction("pop_upgrade_dialog");
    this.popupReceiver = new PopupReceiver();
    registerReceiver(this.popupReceiver, filter);
    this.receiverRegistered = true;
      
    dialogFactory = new DialogFactory(this);
    startConfigLoad();

    // A first run or a higher version code gives the long 1000 ms delay; an unchanged version
    // gives 100 ms.
    this.newVersion = checkVersionChanged();
    if (this.newVersion) {
      this.splashDelay = 1000;
    } else {
      this.splashDelay = 100;      
    }
    startAppListLoad();

    // Hands control to the handler; the update check and the later steps run from its messages.
    this.handler.sendEmptyMessage(MSG_CHECK_UPDATE);
    
    // Record the time of this launch
    AppPrefUtil.put(this, "use_time", System.currentTimeMillis());
  }

  /**
   * Deletes stale downloaded copies of this app in the background and then starts
   * AppUpdateService; any exception from starting the service is swallowed so start-up goes on.
   */
  void startUpdateService()
  {
      new ApkCleanupTask(this).execute(new Void[0]);
      try {
          Intent service = new Intent(this, AppUpdateService.class);
          startService(service);
      } catch (Exception e) {}
  }

  /**
   * Reads the system memory state. When the system reports low memory, it shows a long toast
   * (duration 1) and ends the process with System.exit 300 ms later.
   */
  private void checkLowMemory() {
    ActivityManager am = (ActivityManager)getSystemService("activity");
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);
    this.lowMemory = mi.lowMemory;

    if (this.lowMemory) {
      Toast.makeText(this, R.string.memory_not_enough, 1).show();
      new Handler().postDelayed(new Runnable() {
        public void run() {
          System.exit(0);
        }
      }, 300L);
    }
  }

  /**
   * Sets iscylogin to false first, so readers see false until a fetch succeeds, then asks for the
   * default account and calls getResult on a new thread. On a result it stores the uid as openId,
   * clears usercyId and sets iscylogin to true. With no result it only logs a warning.
   */
  final void loginZalrelor() {
        Preferences.put(this, "iscylogin", false);
        final Zalrelor2 mc = Zalrelor2.get(this, "YOUR_APP_ID", "YOUR_APP_KEY");
    
    new Thread() {
      public void run() {
        super.run();

        Bundle result = (Bundle)mc.getDefaultAccount(ActivitySplash.this, null, null, null).getResult();
        if (result != null) {
          String openId = result.getString("uid");
          Preferences.put(ActivitySplash.this, "openId", openId);
          Preferences.put(ActivitySplash.this, "usercyId", null);
          
          // Mark the default account as fetched
          Preferences.put(ActivitySplash.this, "iscylogin", true);
        } else {
          LogUtil.warn("ActivitySplash", "Account not login!");
        }
      } } .start();
  }

  /**
   * Starts SplashMarketAlarmTask in the background.
   */
  final void startDataLoad() {
    new SplashMarketAlarmTask(this).execute(new Void[0]);
  }

  /**
   * Shows dialog 100 and records that in upgradeDialogShown. The dialog appears when the
   * SELF_UPDATE_REMINDER preference is set or the network checker is disabled; with the checker
   * enabled it appears only on Wi-Fi. Example: reminder off, checker on and mobile data means no
   * dialog.
   */
  final void showUpgradeDialogIfNeeded()
  {
    if (AppPrefUtil.get(this, "SELF_UPDATE_REMINDER", false)) {
      showDialog(100);
      this.upgradeDialogShown = true;
    } else if (NetworkChecker.getInstance(this).isEnabled()) {
      if (NetworkUtil.isWifiConnected(this)) {
        showDialog(100);
        this.upgradeDialogShown = true;
      }
    } else {
      showDialog(100);
      this.upgradeDialogShown = true;
    }
  }

  /**
   * Uses the cached splash_bg image only while its stored end time is positive and still in the
   * future; the -1 default or a past date leaves the layout background. If the date is valid but
   * the file is gone, the date is reset to -1 so later launches skip the check. A file that fails
   * to decode is ignored.
   */
  private void loadSplashBackground()
  {
    long enddate = Preferences.get(this, "splash_bg_enddate", -1L);
    if ((enddate > 0L) && (enddate > System.currentTimeMillis()))
    {
      if (new File(getCacheDir(), "splash_bg").exists()) {
        Drawable drawable = BitmapDrawable.createFromPath(new File(getCacheDir(), "splash_bg").getAbsolutePath());
        if (drawable != null) {
          this.splashArea.setBackgroundDrawable(drawable);
        }
      }
      else {
        Preferences.put(this, "splash_bg_enddate", -1L);
      }
    }
  }

  /**
   * Caches the application object on first call and returns its debug-mode flag in every case,
   * whatever notifyFinish and upgradeDialogShown are.
   */
  final boolean isAppReady(boolean notifyFinish) {
    if (this.app == null) {
      this.app = ((MarketApplication)getApplication());
    }

    if (notifyFinish)
    {
      return this.upgradeDialogShown ? this.app.isDebugMode() : this.app
        .isDebugMode();
    }

    return this.app.isDebugMode();
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onPause()
  {
    super.onPause();
  }

  public boolean onSearchRequested()
  {
    return false;
  }

  /**
   * Unregisters the popup receiver while the activity is stopped and sets receiverPaused so that
   * onRestart can restore it. If the receiver has already removed itself, nothing is paused and it
   * stays off.
   */
  protected void onStop() {
    if (this.receiverRegistered) {
      unregisterReceiver(this.popupReceiver);
      this.receiverRegistered = false;
      this.receiverPaused = true;
    }
    super.onStop();
  }

  protected void onRestart() {
    super.onRestart();
    // Re-registers only a receiver that onStop removed.
    if (this.receiverPaused) {
      registerReceiver(this.popupReceiver, new IntentFilter("pop_upgrade_dialog"));
      this.receiverRegistered = true;
      this.receiverPaused = false;
    }
  }

  public void onSplashFinished() {
  }

  /**
   * Key code 4 is KEYCODE_BACK: back kills the whole process rather than just finishing the
   * activity, and other keys get the default handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == 4) {
      android.os.Process.killProcess(android.os.Process.myPid());
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Asks the DialogFactory first; an id it does not build, returned as null, falls back to the
   * platform default.
   */
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    if (this.dialogFactory != null) {
      dialog = this.dialogFactory.createDialog(id);
    }
    if (dialog == null) {
      return super.onCreateDialog(id);
    }
    return dialog;
  }

    private void startConfigLoad() {
        new SplashTempApkCleanTask(this).execute(new Void[0]);
    }

    private void startAppListLoad() {
        new SplashProviderCleanTask(this).execute(new Void[0]);
    }

  /**
   * Compares the stored version code with the installed one. A missing value (0) or a lower stored
   * value saves the new code, rewrites settings through SettingsWriter and returns true. An equal
   * or higher stored value returns false and writes nothing. Example: stored 12 with installed 13
   * returns true and stores 13.
   */
  private boolean checkVersionChanged()
  {
    int oldVersion = AppPrefUtil.get(this, "coolmart_versioncode", 0);
    boolean changed = false;
    int newVersion = DeviceInfo.getAppVersionCode(getApplicationContext());
    if (oldVersion == 0) {
      AppPrefUtil.put(this, "coolmart_versioncode", newVersion);
      changed = true;
    } else if (oldVersion < newVersion) {
      changed = true;
      AppPrefUtil.put(this, "coolmart_versioncode", newVersion);
    } else {
      changed = false;
    }
    if (changed) {
      SettingsWriter.write(this, false);
    }
    return changed;
  }

  /**
   * Reads the startup preference from the default shared preferences; a missing value counts as
   * true.
   */
  boolean isStartupEnabled() {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("startup", true);
  }

  /**
   * commit writes the value to disk before returning.
   */
  void setStartupEnabled(boolean value)
  {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("startup", value).commit();
  }

  /**
   * Receiver for the pop_upgrade_dialog broadcast, registered in onCreate and onRestart.
   */
  class PopupReceiver extends BroadcastReceiver {
    private PopupReceiver() {
    }
    public void onReceive(Context context, Intent intent) {
      // On the upgrade broadcast the upgrade dialog is offered at once and the receiver removes itself.
      if (intent.getAction().equals("pop_upgrade_dialog")) {
        if (ActivitySplash.this.handler != null) {
          ActivitySplash.this.handler
            .sendEmptyMessageDelayed(ActivitySplash.this.MSG_SHOW_DIALOG, ActivitySplash.this.NO_DELAY);
          try
          {
            // The flag check keeps onStop from unregistering the receiver a second time; any
            // exception while unregistering is ignored.
            if (ActivitySplash.this.receiverRegistered) {
              ActivitySplash.this.unregisterReceiver(ActivitySplash.this.popupReceiver);
              ActivitySplash.this.receiverRegistered = false;
            }
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }
}
