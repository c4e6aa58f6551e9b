package com.zenlalio.android.gamecenter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;
import com.zenlalio.android.gamecenter.fragment.FragmentMain;
import com.zenlalio.android.gamecenter.fragment.FragmentMain2;
import com.zenlalio.android.gamecenter.fragment.VpiTabSearch;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.LotteryInfo;
import com.zenlalio.android.gamecenter.model.Special;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract.IgnoredPkgColumns;
import com.zenlalio.android.gamecenter.util.DialogFactory;
import com.zenlalio.android.gamecenter.util.FloatViewManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.widget.MenuPopWindonw;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen: hosts the home list (FragmentMain2) in the tabbed base, checks the installed apps
 * for updates, refreshes the search suggestions, and shows the float window and the lottery dialog
 * that the server offers. Its action bar holds the user centre's entry; the menu key opens the
 * menu, whose upgrade check offers a newer version here.
 */
public class ActivityMain extends BaseVpiActivity {
    static final int REQUEST_UPDATE_LIST = 100;
    static final int REQUEST_SEARCH_SUGGEST = 108;
    static final int REQUEST_FLOAT_WINDOW = 109;
    static final int REQUEST_LOTTERY = 110;
    private static final int RETRY_DELAY_MS = 5000;
    private static final int MAX_RETRIES = 3;

    public static int updateCounter;
    static final String[] APP_PROJECTION = {
        IgnoredPkgColumns._ID, "pkgname", "version_code", "flg"
    };

    PackageManager packageManager;
    Handler responseHandler;
    private Handler retryHandler;
    private PackageChangeReceiver packageReceiver;
    private FloatViewManager floatViewManager;
    private MenuPopWindonw menu;
    private int retries;

    /** The menu's upgrade check found a newer version: offered as on the splash. */
    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDialog(100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        packageManager = getPackageManager();
        responseHandler = new MainHandler(this);
        retryHandler = new MainResultHandler(this);
        super.onCreate(savedInstanceState);

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        registerReceiver(upgradeReceiver, new IntentFilter("pop_upgrade_dialog"));

        new MainBackgroundTask(this).execute();
        new SearchSuggestTask(this).execute();
        onlineManager.requestFloatWindows(REQUEST_FLOAT_WINDOW, responseHandler);
        onlineManager.requestLotteryList(REQUEST_LOTTERY, responseHandler);
    }

    @Override
    protected void initTabs() {
        addFragment(new FragmentMain2().setTitle(getString(R.string.home_tab)));
        addFragment(new FragmentMain().setTitle(getString(R.string.featured_tab)));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        unregisterReceiver(upgradeReceiver);
        if (floatViewManager != null) {
            floatViewManager.removeFloatView();
        }
        super.onDestroy();
    }

    /** The user centre's entry, named after the login state (refreshMenu rebuilds it on a login). */
    @Override
    public boolean onCreateOptionsMenu(Menu options) {
        boolean loggedIn = PreferenceUtil.getBoolean(this, "iscylogin", false);
        options.add(loggedIn ? R.string.person_centre : R.string.cool_cloud_login)
                .setIntent(new Intent(this, ActivityPerson.class)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = new DialogFactory(this).createDialog(id);
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
                    .setPositiveButton(R.string.ok, new ExitClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menu == null) {
                menu = new MenuPopWindonw(this);
            }
            menu.toggle(getWindow().getDecorView());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The search key opens the search screen. */
    @Override
    public boolean onSearchRequested() {
        startActivity(new Intent(this, VpiTabSearch.class));
        return true;
    }

    /** A failed request is sent again after a pause, a few times at most. */
    final void delayMessage(Message msg) {
        if (msg.obj != null && retries++ < MAX_RETRIES) {
            retryHandler.sendMessageDelayed(retryHandler.obtainMessage(0, msg.obj), RETRY_DELAY_MS);
        }
    }

    final void processHttpResponse(Message msg) {
        HttpManager.HttpRequest response = (HttpManager.HttpRequest) msg.obj;
        String result = (String) response.result;
        switch (response.errorCode) {
            case REQUEST_UPDATE_LIST:
                new AppUpdateTask(this, response).execute();
                break;
            case REQUEST_SEARCH_SUGGEST:
                XmlParser.parseSearchAutoList(result, this);
                PreferenceUtil.putLong(this, "search_suggest_date", System.currentTimeMillis());
                break;
            case REQUEST_FLOAT_WINDOW:
                ArrayList<Special> floats = XmlParser.parseFloatWindows(result, this);
                if (floats != null && !floats.isEmpty()) {
                    floatViewManager = new FloatViewManager(this);
                    floatViewManager.setListener(new FloatViewClickAction(this, floats.get(0)));
                    floatViewManager.show(floats.get(0));
                }
                break;
            case REQUEST_LOTTERY:
                ArrayList<LotteryInfo> lotteries = XmlParser.parseLotteryList(result);
                if (lotteries != null && !lotteries.isEmpty() && !isFinishing()) {
                    new LotteryDialog(this, lotteries.get(0)).show();
                }
                break;
            default:
                break;
        }
    }

    /** Sends the installed apps with their versions; the reply is the list of available updates. */
    final void uploadInstalledApps() {
        onlineManager.checkAppUpdates(PackageUtils.getInstalledPackageVersions(packageManager, true),
                REQUEST_UPDATE_LIST, responseHandler);
    }

    /** Keeps the first entry of each package. */
    final ArrayList<AppInfo> removeDuplicateApps(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> unique = new ArrayList<AppInfo>();
        if (apps == null) {
            return unique;
        }
        HashSet<String> seen = new HashSet<String>();
        for (AppInfo app : apps) {
            if (seen.add(app.packageName)) {
                unique.add(app);
            }
        }
        return unique;
    }

    /** The lottery or event the server offers, with a button that opens it and one that closes. */
    static class LotteryDialog extends Dialog {
        final ActivityMain activity;
        final LotteryInfo lotteryInfo;

        LotteryDialog(ActivityMain activity, LotteryInfo lotteryInfo) {
            super(activity);
            this.activity = activity;
            this.lotteryInfo = lotteryInfo;
            setContentView(R.layout.lottery_dialog);
            setTitle(lotteryInfo.title);
            ((TextView) findViewById(R.id.lottery_description)).setText(lotteryInfo.description);
            findViewById(R.id.lottery_open).setOnClickListener(new DialogOpenClickListener(this));
            findViewById(R.id.lottery_close).setOnClickListener(new DialogDismissClickListener(this));
        }
    }
}
