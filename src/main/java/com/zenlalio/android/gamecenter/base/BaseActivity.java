package com.zenlalio.android.gamecenter.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the action bar with its download button, the request handler that
 * routes replies to handleMessage/dispatchResult, and the shared login state.
 */
public abstract class BaseActivity extends FragmentActivity {

    public static Context instance;
    public static List<Integer> collectedIds = new ArrayList<Integer>();
    static boolean isCollectedGot;
    private static Handler loginHandler;
    /** The update count the action bar's download button shows. */
    static int lastCount;

    public Context context;
    public OnlineManager onlineManager;
    public Handler uiHandler;
    public ActionBarManager actionBarManager;
    private LoginBroadcastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        onlineManager = OnlineManager.getInstance(this);
        uiHandler = new ActivityMessageHandler(this);
        loginHandler = new LoginMessageHandler(this);
        actionBarManager = new ActionBarManager();
        loginReceiver = new LoginBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("cy.login.success.broadcast");
        filter.addAction("cy.login.exit.broadcast");
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static void postMessage(int what, Object obj) {
        if (loginHandler != null) {
            loginHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    void saveLoginInfo(String openid, String phone, String email) {
        PreferenceUtil.putString(this, "openId", openid);
        PreferenceUtil.putString(this, "usercyId", phone);
        PreferenceUtil.putBoolean(this, "iscylogin", true);
    }

    /** Signs the account out; LogoutResultListener clears the login state and tells the screens. */
    protected void logoutZalrelor() {
        Zalrelor2 zalrelor = Zalrelor2.get(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        zalrelor.logout(this, new Bundle(), null, new LogoutResultListener());
    }

    protected void handleMessage(Message msg) {
    }

    /** The collected-apps reply (request 501) fills collectedIds; other replies are the subclass's. */
    protected void dispatchResult(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        if (request == null || request.errorCode != 501) {
            return;
        }
        List<AppInfo> apps = XmlParser.parseAppList((String) request.result, this);
        if (apps != null) {
            collectedIds.clear();
            for (AppInfo app : apps) {
                collectedIds.add(app.id);
            }
            isCollectedGot = true;
        }
    }

    public ActionBarManager setActionBarTitle(String title) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
        return actionBarManager;
    }

    public ActionBarManager setActionBarTitleRes(int resId) {
        return setActionBarTitle(getString(resId));
    }

    public void hideActionItems() {
        actionBarManager.downloadView.setVisibility(TextView.GONE);
    }

    public void setActionBarView(ViewPager pager) {
        actionBarManager.show();
    }

    /** Shows the action bar with the download button, whose text counts the apps to update. */
    public class ActionBarManager {
        final ActionBarDownloadView downloadView = new ActionBarDownloadView(BaseActivity.this);

        ActionBarManager() {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(downloadView, new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL));
            }
        }

        public void show() {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.show();
            }
        }

        public void showActionBar() {
            show();
        }

        public void showHomeAsUp() {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
                bar.show();
            }
        }

        public void refreshMenu() {
            invalidateOptionsMenu();
        }

        public void setUpdateCount(int count) {
            lastCount = count;
            downloadView.showCount();
        }

        public class ActionBarDownloadView extends TextView {
            final Context context;

            ActionBarDownloadView(Context context) {
                super(context);
                this.context = context;
                setPadding(16, 8, 16, 8);
                setOnClickListener(new DownloadViewClickListener(this));
                showCount();
            }

            void showCount() {
                setText(lastCount > 0 ? context.getString(com.zenlalio.android.gamecenter.R.string.update_count, lastCount)
                        : context.getString(com.zenlalio.android.gamecenter.R.string.download_manage));
            }
        }
    }
}
