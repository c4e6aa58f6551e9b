/*
 * Base for asynchronous requests whose reply is text, set up like the byte variant. onPrepare
 * builds a new HttpConnection from the RequestCallback's URI, parameters and cookie string, and
 * createRequest returns it to AsyncRequestBase. decodeResponse passes the reply text through
 * RequestCallback.decode.
 */
package com.qihoo360.accounts.api.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.api.request.AsyncRequestBase;
import com.qihoo360.accounts.api.request.HttpConnection;
import com.qihoo360.accounts.api.request.Request;
import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class AsyncStringPostRequestWrapper extends AsyncRequestBase {

	@SuppressWarnings("unused")
	private static final String TAG = "ACCOUNT.AsyncStringPostRequestWrapper";

	private HttpConnection request;
	private final RequestCallback params;
	private Map<String, String> cookies;
	private List<String> headers;

	public AsyncStringPostRequestWrapper(Context context, RequestCallback params) {
		// The short form passes no cookies and no header names to keep.
		this(context, null, params, null);
	}

	public AsyncStringPostRequestWrapper(Context context, Map<String, String> cookies, RequestCallback params, List<String> headers) {
		this.params = params;
		this.headers = headers;
		this.cookies = cookies;
	}

	@Override
	public Request createRequest() {
		return request;
	}

	@Override
	protected void onPrepare() {
		request = new HttpConnection(headers);
		URI uri = params.getUri();
		request.setUri(uri);
		request.addHeader("Cookie", params.buildCookie(cookies));
		request.setParams(params.getParams());
	}

	public Map<String, String> getResponseHeaders() {
		// Returns the connection's cookie map. DownSmsRegister reads its Q and T values from this
		// map.
		return request.getCookies();
	}

	public Map<String, String> getRequestHeaders()
	{
		// Returns the reply header values the connection kept. Like the cookie getter, it needs
		// onPrepare to have set request.
		return request.getResponseHeaders();
	}

	@Override
	protected String decodeResponse(String data) {
		return params.decode(data);
	}

}
