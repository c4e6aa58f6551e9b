package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.SearchTip;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

/**
 * App detail screen with four tabs: details, reviews, more and the game's articles. It is opened with an "extra_app"
 * AppInfo, or with "_id", "pkgName" and "title" extras, and it runs the share and collection
 * actions of the details tab, signing the user in first when a collection needs it.
 */
public class VpiDetailApp extends BaseVpiActivity {

    private static final int REQUEST_CODE_PUSH = 303;
    private static final int REQUEST_COLLECT = 601;

    static Context appContext;
    private static Handler loginHandler;

    /** The details tab; its appId is the app shown. */
    FragmentDetailApp detailHolder;
    /** The collection button of the details tab, set when it is clicked. */
    ImageButton collectButton;

    private Handler collectHandler;
    private String pendingAction;
    private boolean fromInteraction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        loginHandler = new VpiDetailAppLoginHandler(this);
        collectHandler = new VpiDetailAppHandler(this);

        Intent intent = getIntent();
        AppInfo app = (AppInfo) intent.getSerializableExtra("extra_app");
        setActionBarTitle(app.name != null ? app.name : app.title).showHomeAsUp();

        fromInteraction = intent.getBooleanExtra("frominteraction", false);
        if (fromInteraction) {
            onlineManager.attachContext(this);
            onlineManager.reportPush(intent.getStringExtra("pushid"), "1", REQUEST_CODE_PUSH, uiHandler);
        }
    }

    @Override
    protected void initTabs() {
        Intent intent = getIntent();
        // The reviews and more tabs need an AppInfo; without one, a minimal one is built from the
        // extras, as the details tab does.
        if (!(intent.getSerializableExtra("extra_app") instanceof AppInfo)) {
            AppInfo app = new AppInfo();
            app.packageName = intent.getStringExtra("pkgName");
            app.id = intent.getIntExtra("_id", 0);
            app.title = intent.getStringExtra("title");
            app.versionCode = intent.getIntExtra("versionCode", 0);
            intent.putExtra("extra_app", app);
        }
        // The article lists ask by the game's title, which the app lists hand on as its name.
        AppInfo shown = (AppInfo) intent.getSerializableExtra("extra_app");
        if (shown.title == null) {
            shown.title = shown.name;
            intent.putExtra("extra_app", shown);
        }

        detailHolder = new FragmentDetailApp();
        detailHolder.setTitle(getString(R.string.detail)).setIntent(intent);
        addFragment(detailHolder);
        addFragment(new FragmentListComments().setTitle(getString(R.string.detailapp_review_text)).setIntent(intent));
        addFragment(new FragmentDetailMore().setTitle(getString(R.string.more)).setIntent(intent));
        addFragment(new FragmentNews().setTitle(getString(R.string.news)).setIntent(intent));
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

    boolean isInCollection(int id) {
        return BaseActivity.collectedIds.contains(Integer.valueOf(id));
    }

    /** Adds the app to the user's collection or removes it; a user not signed in is asked to sign in. */
    void toggleCollection(ImageButton button) {
        collectButton = button;
        if (!PreferenceUtil.getBoolean(this, "iscylogin", false)) {
            Zalrelor2 zalrelor = Zalrelor2.get(this, "YOUR_APP_ID", "YOUR_APP_KEY");
            zalrelor.login(this, new Bundle(), uiHandler, new VpiDetailAppLoginResultListener(this));
            return;
        }
        pendingAction = isInCollection(detailHolder.appId) ? "del" : "add";
        onlineManager.updateCollect(detailHolder.appId, pendingAction, REQUEST_COLLECT, collectHandler);
    }

    void shareApp(AppInfo app) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String name = app.name != null ? app.name : app.title;
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, app.webUrl != null ? name + " " + app.webUrl : name);
        startActivity(Intent.createChooser(intent, null));
    }

    /** Code 0 (HttpManager.RESULT_ERROR): the collection request failed. */
    void handleDetailResult(Message msg) {
        Toast.makeText(this, R.string.low_speed, Toast.LENGTH_SHORT).show();
    }

    /** Code 1 (HttpManager.RESULT_OK): the server's reply to the collection request. */
    void handleImageResult(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        if (request.errorCode != REQUEST_COLLECT) {
            return;
        }
        SearchTip reply = XmlParser.parseBlock((String) request.result);
        if (reply == null || !"1".equals(reply.keyword)) {
            Toast.makeText(this, R.string.low_speed, Toast.LENGTH_SHORT).show();
            return;
        }
        Integer id = Integer.valueOf(detailHolder.appId);
        if ("del".equals(pendingAction)) {
            BaseActivity.collectedIds.remove(id);
            collectButton.setBackgroundResource(android.R.drawable.btn_default);
        } else {
            BaseActivity.collectedIds.add(id);
            collectButton.setBackgroundResource(R.drawable.collection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromInteraction) {
                Intent main = new Intent();
                main.setClassName(this, ActivityMain.class.getName());
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
