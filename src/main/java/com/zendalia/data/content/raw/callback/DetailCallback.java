/*
 * Carries the result of a detail load to the caller: either the loaded value or an error message.
 */
package com.zendalia.data.content.raw.callback;

public interface DetailCallback<T> {
	public void onSuccess(T result);

	public void onError(String message);
}
