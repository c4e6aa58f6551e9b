/*
 * Builds a password-entry dialog from psd_dialog_custom_alert with a title, message, password
 * field and two buttons, chained in fluent style. The constructor inflates and wires the views,
 * and create() makes a Dialog that cannot be cancelled, so only the buttons or dismiss() close it.
 * Confirm runs confirmCallback while the dialog is still open, so the callback can read
 * getPassword(), and then dismisses. Every dismissal runs dismissCallback via PsdDismissListener.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

/**
 * @description 修改和输入密码用Dialog
 */
public class CustomSetPSDDialogBuilder {
	/**
	 * Set only in create(); the button listeners and dismiss() need create() to have run.
	 */
	Dialog dialog;
	TextView titleView;
	TextView messageView;
	private Context context;
	private View contentView;
	private Button confirmButton;
	private Button cancelButton;
	private EditText passwordEdit;
	Runnable dismissCallback;
	Runnable confirmCallback;
	
	public CustomSetPSDDialogBuilder setConfirmAction(Runnable confirmCallback) {
		this.confirmCallback = confirmCallback;
		return this;
	}
	
	public CustomSetPSDDialogBuilder setDismissAction(Runnable dismissCallback) {
		this.dismissCallback = dismissCallback;
		return this;
	}
	
	public CustomSetPSDDialogBuilder setTitle(String title) {
		titleView.setText(title);
		return this;
	}
	
	public CustomSetPSDDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}
	
	public CustomSetPSDDialogBuilder hideConfirmButton() {
		confirmButton.setVisibility(View.GONE);
		return this;
	}
	
	public CustomSetPSDDialogBuilder hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * 得到dialog里面EditText的密码
	 */
	public String getPassword() {
		// Reads the current field text on each call; an empty field gives an empty string.
		return passwordEdit.getText().toString();
	}
	
	/**
	 * 设置EditText的提示
	 */
	public CustomSetPSDDialogBuilder setPasswordHint(String text) {
		passwordEdit.setHint(text);
		return this;
	}
	
	public CustomSetPSDDialogBuilder(Context context) {
		this.context = context;
		initViews();
	}
	
	/**
	 * Each call builds a fresh Dialog on the same content view and replaces the field, so
	 * dismiss() targets the most recent one.
	 */
	public Dialog create() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new PsdDismissListener(this));
		return dialog;
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.psd_dialog_custom_alert , null);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		titleView = (TextView) contentView.findViewById(R.id.title);
		messageView = (TextView) contentView.findViewById(R.id.message);
		passwordEdit = (EditText) contentView.findViewById(R.id.psd_edit);
		
		confirmButton.setOnClickListener(new PsdConfirmListener(this));
		cancelButton.setOnClickListener(new PsdCancelListener(this));
	}

	public CustomSetPSDDialogBuilder setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}
	
	public CustomSetPSDDialogBuilder setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}
	
	public CustomSetPSDDialogBuilder hideMessage() {
		messageView.setVisibility(View.GONE);
		return this;
	}

	public void dismiss() {
		this.dialog.dismiss();
	}

}
