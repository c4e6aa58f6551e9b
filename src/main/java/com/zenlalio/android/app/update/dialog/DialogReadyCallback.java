/*
 * Receives a DialogInfo once dispatchDialog finds it valid and allowed for the foreground app.
 */
package com.zenlalio.android.app.update.dialog;

public interface DialogReadyCallback {
	void onReady(DialogInfo info);
}
