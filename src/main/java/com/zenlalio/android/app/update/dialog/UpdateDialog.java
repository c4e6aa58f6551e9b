/*
 * Builds and shows the update dialog described by a DialogInfo, with style, layout and view ids
 * looked up by name through ResourceLoader. showIfValid checks the info with
 * DialogUtil.isInfoValid, then sets the texts, buttons and scroll height before showing; each
 * button's listener calls handleConfirm, handleLater or handleCancel, which forward to the
 * UpdateDialogCallback, and then dismisses the dialog.
 */
package com.zenlalio.android.app.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.app.update.ResourceLoader;

public class UpdateDialog extends Dialog {
	public static final String NEWLINE = "\n";
	/**
	 * Text from DialogInfo carries backslash-n as two characters; buildViews swaps it for a real
	 * line break.
	 */
	public static final String ESCAPED_NEWLINE = "\\n"; // The actual string \n.
	private static final String PIPE_REGEX = "\\|";
	private static final String TAG = UpdateDialog.class.getSimpleName();
	private Context context = null;
	private DialogInfo info = null;
	private UpdateDialogCallback callback = null;

	public UpdateDialog(Context context, DialogInfo info, UpdateDialogCallback callback) {
		super(context, ResourceLoader.getInstance().getIdValue2("R.style.CommonDialog"));
		this.context = context;
		this.info = info;
		this.callback = callback;
	}
	
	/**
	 * Nothing is built or shown for invalid info; the checks there also ensure enough button
	 * labels for setupButtons.
	 */
	public void showIfValid() {
		if (DialogUtil.isInfoValid(info)) {
			buildViews();
			show();
		}
	}

	private void buildViews() {
		// A system-alert window can appear above other apps even when the context is not an
		// activity; the platform requires the overlay permission for this window type.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// The back key and outside touches can't close it, so a button, each of which reports to
		// the callback, is the way out.
		setCancelable(false);
		setContentView(ResourceLoader.getInstance().getIdValue2("R.layout.dialog"));
		((TextView) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_title"))).setText(info.getTitle().replace(
				ESCAPED_NEWLINE, NEWLINE));

		TextView primaryMsg = (TextView) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_msg_primary"));
		TextView secondaryMsg = (TextView) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_msg_secondary"));
		primaryMsg.setText(info.getMessage().replace(ESCAPED_NEWLINE, NEWLINE));
		if (!TextUtils.isEmpty(info.getSecondaryMessage())) {
			secondaryMsg.setVisibility(View.VISIBLE);
			secondaryMsg.setText(info.getSecondaryMessage().replace(ESCAPED_NEWLINE, NEWLINE));
		} else {
			secondaryMsg.setVisibility(View.GONE);
		}

		// Labels go by position: the first to the confirm button, the second to later or cancel,
		// the third to cancel in type 3.
		setupButtons(info.getButtonTexts().split(PIPE_REGEX), info.getDialogType());

		adjustScrollHeight();
	}

	/**
	 * Caps the message area at half the screen height so long text scrolls inside it, e.g. on a
	 * 1920-pixel screen content measured at 1200 gets 960, while content of 500 keeps
	 * wrap_content.
	 */
	private void adjustScrollHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;

		ScrollView sc = (ScrollView) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_msg_layout"));

		// A measure spec of 0 is UNSPECIFIED, so the measured height is the full content height
		// rather than a bounded one.
		sc.measure(0, 0);

		ViewGroup.LayoutParams lp = sc.getLayoutParams();

		if (sc.getMeasuredHeight() > screenHeight / 2) {
			lp.height = screenHeight / 2;
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		sc.setLayoutParams(lp);
	}

	/**
	 * The layout holds three button rows; one is made visible per type, and labels beyond the
	 * type's count are ignored.
	 */
	private void setupButtons(String[] buttons, String dialogType) {
		if (buttons == null || buttons.length <= 0) {
			return;
		}

		LinearLayout ll1 = (LinearLayout) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_button_layout1"));
		LinearLayout ll2 = (LinearLayout) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_button_layout2"));
		LinearLayout ll3 = (LinearLayout) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.dialog_button_layout3"));

		if (dialogType.equals(DialogUtil.MODE_ZERO)) {
			// 一个按钮
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);

			Button btnConfirm = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_confirm1"));
			btnConfirm.setText(buttons[0]);
			btnConfirm.setOnClickListener(new PrimaryConfirmListener(this));

		} else if (dialogType.equals(DialogUtil.MODE_ONE)) {
			// 稍后更新和立刻更新
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);

			Button btnConfirm = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_confirm2"));
			btnConfirm.setText(buttons[0]);
			btnConfirm.setOnClickListener(new SecondaryConfirmListener(this));

			// Types 1 and 2 share this button's view, but it reports later in type 1 and cancel in
			// type 2.
			Button btnCancel = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_cancel_later2"));
			btnCancel.setText(buttons[1]);
			btnCancel.setOnClickListener(new LaterListener(this));

		} else if (dialogType.equals(DialogUtil.MODE_TWO)) {
			// 确定和取消
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);

			Button btnConfirm = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_confirm2"));
			btnConfirm.setText(buttons[0]);
			btnConfirm.setOnClickListener(new ConfirmListener(this));

			Button btnCancel = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_cancel_later2"));
			btnCancel.setText(buttons[1]);
			btnCancel.setOnClickListener(new CancelListener(this));
		} else {
			// 立即更新、稍后更新再次提示和取消
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.VISIBLE);

			// Reached for type 3, the only other type isInfoValid allows.
			Button btnConfirm = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_confirm3"));
			btnConfirm.setText(buttons[0]);
			btnConfirm.setOnClickListener(new TertiaryConfirmListener(this));

			Button btnRemind = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_later3"));
			btnRemind.setText(buttons[1]);
			// The middle "remind later" button calls later, while the third button calls cancel.
			btnRemind.setOnClickListener(new TertiaryLaterListener(this));

			Button btnCancel = (Button) findViewById(ResourceLoader.getInstance().getIdValue2("R.id.btn_cancel3"));
			btnCancel.setText(buttons[2]);
			btnCancel.setOnClickListener(new TertiaryCancelListener(this));
		}
	}

	// 调用接口方法开始, called by {@code XXXListener#onClick} method
	
	final void handleConfirm() {
		// Each forwarder passes this dialog along; the listener dismisses it only after the
		// callback returns, so the callback sees it still showing.
		callback.onConfirm(info, this);
	}
	
	final void handleLater() {
		callback.onLater(info, this);
	}

	final void handleCancel() {
		callback.onCancel(info, this);
	}
	// 调用接口方法结束
}
