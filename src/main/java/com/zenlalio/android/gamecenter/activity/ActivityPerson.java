package com.zenlalio.android.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.model.UserInfo2;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User centre. Logged out it shows the sign-in button; logged in the account's name, level and
 * score, with check-in, nickname change, score rules, the entries to the user's numbers and gifts
 * (ActivityForPromotion's personal lists) and sign-out; below them the first two promotions. Sign-in
 * and sign-out go through the account SDK; check-in, the nickname and the promotions go to the market
 * server, whose replies (201 nickname, 202 check-in, 203 promotions) come back on asyncHandler. The
 * SDK callbacks report through postMessage to PersonHandler2.
 */
public class ActivityPerson extends BaseActivity {
	/** RobMain's personal lists of the entries: 0 the numbers, 2 the gifts. */
	private static final int[] ENTRY_TYPES = {0, 2};
	Handler asyncHandler;
	private Handler handler;
	OnlineManager onlineManager4;
	TextView loginText;
	TextView checkInText;
	ImageView avatarView;
	String nickName;
	String avatarUrl;
	private TextView nameText;
	private TextView levelText;
	private TextView scoreText;
	private View loggedLayout;
	private View unloggedLayout;
	private Zalrelor2 zalrelor;

	/** A sign-out elsewhere (the exit broadcast) returns the centre to its logged-out layout. */
	private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshLoginState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);
		avatarView = (ImageView) findViewById(R.id.person_avatar);
		loginText = (TextView) findViewById(R.id.person_login_text);
		checkInText = (TextView) findViewById(R.id.person_check_in);
		nameText = (TextView) findViewById(R.id.person_name_text);
		levelText = (TextView) findViewById(R.id.person_level_text);
		scoreText = (TextView) findViewById(R.id.person_score_text);
		loggedLayout = findViewById(R.id.person_logged_layout);
		unloggedLayout = findViewById(R.id.person_unlogged_layout);
		avatarView.setOnClickListener(new PersonActionClickListener(this));
		loginText.setOnClickListener(new LoginCheckClickListener(this));
		checkInText.setOnClickListener(new CheckInClickListener(this));
		findViewById(R.id.person_nickname_edit).setOnClickListener(new NicknameEditClickListener(this));
		findViewById(R.id.person_score_rule).setOnClickListener(new ScoreRuleClickListener(this));
		findViewById(R.id.person_logout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logoutZalrelor();
			}
		});
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		for (int title : new int[] {R.string.my_numbers, R.string.my_gifts}) {
			Map<String, String> entry = new HashMap<String, String>();
			entry.put("title", getString(title));
			entries.add(entry);
		}
		ViewGroup entryList = (ViewGroup) findViewById(R.id.person_entries);
		PersonAdapter adapter = new PersonAdapter(this, this, entries, android.R.layout.simple_list_item_1,
				new String[] {"title"}, new int[] {android.R.id.text1});
		for (int i = 0; i < adapter.getCount(); i++) {
			final Intent intent = new Intent(this, ActivityForPromotion.class);
			intent.putExtra("type", ENTRY_TYPES[i]);
			intent.putExtra("label", entries.get(i).get("title"));
			View row = adapter.getView(i, null, entryList);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(intent);
				}
			});
			entryList.addView(row);
		}
		handler = new PersonHandler2(this);
		asyncHandler = new PersonHandler(this);
		onlineManager4 = OnlineManager.getInstance(this);
		onlineManager4.attachContext(this);
		zalrelor = Zalrelor2.get(this, "YOUR_APP_ID", "YOUR_APP_KEY");
		registerReceiver(exitReceiver, new IntentFilter("cy.login.exit.broadcast"));
		onlineManager4.fetchPromotions(0, 2, "1", 203, asyncHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLoginState();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/** A request failed (no reply from the market server). */
	@Override
	protected void handleMessage(Message msg) {
		PackageUtils.showShortToastRes(context, R.string.person_request_failed);
	}

	/**
	 * The market server's reply to the nickname change (201) or the check-in (202): the account's
	 * rank, with code "1" when the server took it. The name, level and score it carries are kept
	 * and shown. The promotions (203) show their first two.
	 */
	@Override
	protected void dispatchResult(Message msg) {
		super.dispatchResult(msg);
		HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
		if (request.errorCode == 203) {
			ArrayList<PromotionInfo> promotions = XmlParser.parsePromotions((String) request.result, this);
			if (promotions != null && promotions.size() > 0) {
				showPromotion(R.id.person_promotion_first, promotions.get(0), new PromotionFirstClickListener(this, promotions));
			}
			if (promotions != null && promotions.size() > 1) {
				showPromotion(R.id.person_promotion_second, promotions.get(1), new PromotionSecondClickListener(this, promotions));
			}
			return;
		}
		if (request.errorCode != 201 && request.errorCode != 202) {
			return;
		}
		UserInfo2 user = XmlParser.parseCloudRank((String) request.result);
		if (user == null || !"1".equals(user.code)) {
			PackageUtils.showShortToastRes(context, R.string.person_request_failed);
			return;
		}
		if (request.errorCode == 201) {
			PreferenceUtil.put(this, "saveNickName", user.cloudName);
		} else {
			postMessage(104, null);
		}
		PreferenceUtil.put(this, "userlevel", user.level);
		PreferenceUtil.put(this, "userscore", user.score);
		showLoggedInInfo();
	}

	private void showPromotion(int id, PromotionInfo promotion, View.OnClickListener listener) {
		TextView view = (TextView) findViewById(id);
		view.setText(promotion.title);
		view.setOnClickListener(listener);
		view.setVisibility(View.VISIBLE);
	}

	void showLoggedInInfo() {
		unloggedLayout.setVisibility(View.GONE);
		loggedLayout.setVisibility(View.VISIBLE);
		String name = PreferenceUtil.getString(this, "saveNickName", null);
		nameText.setText(name != null ? name : nickName);
		levelText.setText(getString(R.string.person_level, PreferenceUtil.getString(this, "userlevel", "0")));
		scoreText.setText(getString(R.string.person_score, PreferenceUtil.getString(this, "userscore", "0")));
	}

	void showUnloggedLayout() {
		loggedLayout.setVisibility(View.GONE);
		unloggedLayout.setVisibility(View.VISIBLE);
		avatarView.setImageBitmap(null);
		showLoginButton();
	}

	void showLoginButton() {
		loginText.setVisibility(View.VISIBLE);
		loginText.setText(getString(R.string.cool_cloud_login));
	}

	/**
	 * Keeps the signed-in account; the name and score of an account signed in before are dropped
	 * until the market server answers for this one.
	 */
	void saveLoginInfo(String openid, String phone, String email, String tkt) {
		PreferenceUtil.putString(this, "openId", openid);
		PreferenceUtil.putString(this, "usercyId", phone);
		PreferenceUtil.putString(this, "tkt", tkt);
		PreferenceUtil.putString(this, "saveNickName", null);
		PreferenceUtil.putString(this, "userlevel", null);
		PreferenceUtil.putString(this, "userscore", null);
		PreferenceUtil.putBoolean(this, "iscylogin", true);
	}

	/** Shows the layout of the stored login state; logged in, the account's name comes from the SDK. */
	void refreshLoginState() {
		if (PreferenceUtil.getBoolean(this, "iscylogin", false)) {
			Bundle input = new Bundle();
			input.putString("uid", PreferenceUtil.getString(this, "openId", null));
			input.putString("tkt", PreferenceUtil.getString(this, "tkt", null));
			zalrelor.getUserInfo().getBasicUserInfo(input, new UserInfoListener(this));
			postMessage(101, null);
		} else {
			postMessage(102, null);
		}
	}

	void postMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/** Opens the SDK's account screen; without a signed-in account its error starts the login. */
	void startLogin() {
		zalrelor.showUserInfo(this, new Bundle(), null, new AvatarResultListener(this));
	}

	void login() {
		loginText.setText(getString(R.string.login_ing));
		zalrelor.login(this, new Bundle(), null, new LoginResultListener(this));
	}
}
