/*
 * Delivers one parsed object, or an error with an id, code and message.
 */
package com.zendalia.data.content.raw.callback;

public interface ObjectCallback<T> {
	public void onSuccess(T result);

	/**
	 * StatsTask and VideoDetailTask pass the HTTP status as id, or 0 when the network failed.
	 */
	public void onError(int id, int code, String message);
}
