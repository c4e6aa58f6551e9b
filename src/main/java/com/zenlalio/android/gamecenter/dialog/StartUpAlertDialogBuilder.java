/*
 * Builds a start-up alert from dialog_startup_alert with a title, message, checkbox and two
 * buttons. The constructor inflates the views and attaches StartUpConfirmListener and
 * StartUpCancelListener, and create() wraps them in a non-cancelable Dialog. Confirm reports the
 * checkbox state to checkCallback and then dismisses; cancel dismisses and then runs
 * cancelCallback. The dismiss listener does nothing, so neither callback runs when the dialog is
 * closed through dismiss().
 */
package com.zenlalio.android.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

public class StartUpAlertDialogBuilder {
	/**
	 * Set only by create(); both button listeners and dismiss() need it.
	 */
	Dialog dialog;
	CheckedCallback checkCallback;
	private Context context;
	private View contentView;
	private Button confirmButton;
	private Button cancelButton;
	CheckBox checkBox;
	TextView titleView;
	TextView messageView;
	Runnable cancelCallback;
	
	public StartUpAlertDialogBuilder setCheckCallback(CheckedCallback checkCallback) {
		this.checkCallback = checkCallback;
		return this;
	}
	
	public StartUpAlertDialogBuilder setCancelAction(Runnable cancelCallback) {
		this.cancelCallback = cancelCallback;
		return this;
	}
	
	public StartUpAlertDialogBuilder setTitle(String title) {
		titleView.setText(title);
		return this;
	}
	
	public StartUpAlertDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}
	
	public StartUpAlertDialogBuilder(Context context) {
		this.context = context;
		initViews();
	}
	
	public Dialog create() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(contentView);
		// With cancel disabled, the back key cannot close the dialog, so the buttons or dismiss()
		// are the only ways out.
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new StartUpDismissListener(this));
		return dialog;
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_startup_alert , null);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		titleView = (TextView) contentView.findViewById(R.id.title);
		messageView = (TextView) contentView.findViewById(R.id.message);
		checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
		
		confirmButton.setOnClickListener(new StartUpConfirmListener(this));
		// The confirm button's background is set in code, overriding any background the layout
		// gives it.
		confirmButton.setBackgroundResource(R.drawable.yl_alert_dialog_button_pressed);
		cancelButton.setOnClickListener(new StartUpCancelListener(this));
	}
	
	public StartUpAlertDialogBuilder setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}
	
	public StartUpAlertDialogBuilder setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}
	
	
	/**
	 * Receives the checkbox state when confirm is pressed.
	 */
	public interface CheckedCallback {
		void onConfirm(boolean isChecked);
	}

	public void dismiss() {
		this.dialog.dismiss();
	}
}
