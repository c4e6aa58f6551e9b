/*
 * Base for asynchronous requests whose reply is raw bytes. onPrepare builds a new HttpConnection
 * from the RequestCallback's URI, parameters and cookie string, and passes it the list of reply
 * header names to keep. createRequest hands that connection to RequestBase. Both getters read from
 * the connection, so they need onPrepare to have run.
 */
package com.qihoo360.accounts.api.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.api.request.HttpConnection;
import com.qihoo360.accounts.api.request.RequestBase;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.Request;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AsyncBytesGetRequestWrapper extends RequestBase {

	@SuppressWarnings("unused")
	private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";

	private HttpConnection request;
	private final RequestCallback params;
	private Map<String, String> cookies;
	private List<String> headers;

	public AsyncBytesGetRequestWrapper(Context context, RequestCallback params) {
		// The short form passes no cookies and no header names to keep.
		this(context, null, params, null);
	}

	public AsyncBytesGetRequestWrapper(Context context, Map<String, String> cookies, RequestCallback params, ArrayList<String> headers) {
		this.headers = headers;
		this.params = params;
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
		// Returns the cookie map held by the connection.
		return request.getCookies();
	}
	
	public Map<String,String> getRequestHeaders(){
		// Returns the reply header values the connection kept for the requested names, such as the
		// sc value that CaptchaRequest asks for.
		return request.getResponseHeaders();
	}

}
