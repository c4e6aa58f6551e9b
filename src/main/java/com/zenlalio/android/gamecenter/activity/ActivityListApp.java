package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.FragmentListApp;

/**
 * Hosts one app list (FragmentListApp), which reads its list type, id, header and ranking extras
 * from this activity's intent. The action bar shows the "label" extra unless showTitleBar is false.
 */
public class ActivityListApp extends BaseActivity {

    private boolean fromInteraction = false;
    private String pushId;
    private static final int REQUEST_CODE_PUSH = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("showTitleBar", true)) {
            setActionBarTitle(intent.getStringExtra("label")).showHomeAsUp();
        } else if (getActionBar() != null) {
            getActionBar().hide();
        }
        fromInteraction = intent.getBooleanExtra("frominteraction", false);
        pushId = intent.getStringExtra("pushid");
        if (fromInteraction) {
            onlineManager.attachContext(this);
            onlineManager.reportPush(pushId, "1", REQUEST_CODE_PUSH, uiHandler);
        }
        // On recreation the fragment manager restores the list fragment itself.
        if (savedInstanceState == null) {
            FragmentListApp fragment = new FragmentListApp();
            fragment.setIntent(intent);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commit();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        com.zenlalio.android.gamecenter.util.StatusBarTint tintManager;
        tintManager = new com.zenlalio.android.gamecenter.util.StatusBarTint(this);
        tintManager.setEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3a43"));
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
