/*
 * Turns the bytes from fetch into a string, using the charset of the request that createRequest
 * returns.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;

public abstract class StringHttpRequest extends BaseRequest {
	@SuppressWarnings("unused")
	private static final String TAG = "ACCOUNT.StringHttpRequest";

	public StringHttpRequest() {
	}

	public String getResponseString() throws IOException, RequestException {

		String body = "";

		byte[] data = fetch();

		// A null body gives "". Running out of memory while decoding also gives "" instead of an
		// error.
		if (data != null) {
			try {
				body = new String(data, createRequest().getCharset());
			} catch (OutOfMemoryError ex) {
				body = "";
			}
		}
		return body;
	}

}
