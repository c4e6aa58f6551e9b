/*
 * Fluent builder for a generic two-button alert inflated from dialog_custom_alert. The constructor
 * inflates the views, so setters can be chained before create(); create() wraps the views in a new
 * Dialog and attaches CustomAlertDismissListener. Confirm runs confirmCallback and then dismisses,
 * cancel only dismisses, and every dismissal runs dismissCallback through the dismiss listener.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

public class CustomAlertDialogBuilder {
	/**
	 * Assigned only by create(); the button listeners and dismiss() dereference it, so create()
	 * must be called first.
	 */
	Dialog dialog;
	TextView titleView;
	TextView messageView;
	private Context context;
	private View contentView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Runs on every dismissal, including after confirm, so on that path it runs after
	 * confirmCallback.
	 */
	Runnable dismissCallback;
	Runnable confirmCallback;
	
	public CustomAlertDialogBuilder setConfirmAction(Runnable confirmCallback) {
		this.confirmCallback = confirmCallback;
		return this;
	}
	
	public CustomAlertDialogBuilder setDismissAction(Runnable dismissCallback) {
		this.dismissCallback = dismissCallback;
		return this;
	}
	
	public CustomAlertDialogBuilder setTitle(String title) {
		titleView.setText(title);
		return this;
	}
	
	public CustomAlertDialogBuilder setMessage(String message) {
		messageView.setText(message);
		return this;
	}
	
	public CustomAlertDialogBuilder hideConfirmButton() {
		confirmButton.setVisibility(View.GONE);
		return this;
	}
	
	public CustomAlertDialogBuilder hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
		return this;
	}
	
	public CustomAlertDialogBuilder(Context context) {
		this.context = context;
		initViews();
	}
	
	/**
	 * Each call builds a new Dialog around the same content view and overwrites the field, so
	 * dismiss() affects only the latest one.
	 */
	public Dialog create() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(contentView);
		dialog.setOnDismissListener(new CustomAlertDismissListener(this));
		return dialog;
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert , null);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		titleView = (TextView) contentView.findViewById(R.id.title);
		messageView = (TextView) contentView.findViewById(R.id.message);
		
		confirmButton.setOnClickListener(new CustomAlertConfirmListener(this));
		cancelButton.setOnClickListener(new CustomAlertCancelListener(this));
	}

	public CustomAlertDialogBuilder setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}
	
	public CustomAlertDialogBuilder setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public void dismiss() {
		this.dialog.dismiss();
	}

}
