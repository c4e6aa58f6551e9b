/*
 * Hosts the net-game fragment in a plain container, titled from the label extra when present,
 * under a tinted translucent status bar. When opened from a push interaction it reports the push
 * to OnlineManager on create, and the back key then opens the main activity in a new task before
 * finishing.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.FragmentNetGame;

public class NetGameActivity extends BaseActivity {

    private boolean fromInteraction = false;
    private String pushId;
    private static final int REQUEST_CODE_PUSH = 303;
    private com.zenlalio.android.gamecenter.online.OnlineManager onlineManager6 ;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        String labelPush = getIntent().getStringExtra("label");
        if (!TextUtils.isEmpty(labelPush)) {
            setActionBarTitle(labelPush).show();
        }
        Intent intent = getIntent();
        if (intent != null) {
            fromInteraction = intent.getBooleanExtra("frominteraction", false);
            pushId = intent.getStringExtra("pushid");
        }
        handler = new NetGameHandler(this);
        onlineManager6 = com.zenlalio.android.gamecenter.online.OnlineManager.getInstance(this);
		// attachContext runs before reportPush; the report carries the push id, the status "1" and
		// the tag REQUEST_CODE_PUSH, and replies to handler.
		if(fromInteraction){
			onlineManager6.attachContext(this);
			onlineManager6.reportPush(pushId, "1", REQUEST_CODE_PUSH, handler);
		}
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a fresh start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FragmentNetGame().setIntent(getIntent())).commit();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        com.zenlalio.android.gamecenter.util.StatusBarTint tintManager;
        tintManager = new com.zenlalio.android.gamecenter.util.StatusBarTint(this);
        tintManager.setEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3a43"));
    }


    @Override
    public boolean onKeyDown(int paramInt, android.view.KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK: the activity always finishes, first starting the main
        // activity when launched from a push.
        if (paramInt == 4) {
            if (fromInteraction) {
                android.content.Intent paramContext = new android.content.Intent();
                paramContext.setClassName(this, com.zenlalio.android.gamecenter.activity.ActivityMain.class.getName());
                paramContext.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(paramContext);
            }
            finish();
            return false;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, started here and paired with the call in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
