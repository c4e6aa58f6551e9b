/*
 * Receives the user's choice from an UpdateDialog, confirm, later or cancel, with the info and the
 * dialog, which is dismissed once the call returns.
 */
package com.zenlalio.android.app.update.dialog;

public interface UpdateDialogCallback {
	void onConfirm(DialogInfo info, UpdateDialog dialog);
	void onLater(DialogInfo info, UpdateDialog dialog);
	void onCancel(DialogInfo info, UpdateDialog dialog);
}
