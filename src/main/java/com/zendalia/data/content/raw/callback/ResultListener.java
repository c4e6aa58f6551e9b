/*
 * Reports an operation's outcome: an id on success, or a type, code and message on failure.
 */
package com.zendalia.data.content.raw.callback;

public interface ResultListener {
	public void onSuccess(int id);

	public void onError(int type, int code, String message);
}
