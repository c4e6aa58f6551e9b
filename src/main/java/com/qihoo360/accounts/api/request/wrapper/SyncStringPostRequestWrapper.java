/*
 * Synchronous string POST. getResponseString builds a new HttpConnection from the RequestCallback
 * and lets StringHttpRequest fetch the bytes and turn them into text with that connection's
 * charset. It then passes the text through RequestCallback.decode. If the decoded text equals a
 * fixed error reply, the whole request is prepared and sent once more, and the result of that
 * second attempt is returned.
 */
package com.qihoo360.accounts.api.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.api.request.HttpConnection;
import com.qihoo360.accounts.api.request.Request;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.RequestException;
import com.qihoo360.accounts.api.request.StringHttpRequest;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

public class SyncStringPostRequestWrapper extends StringHttpRequest {

	@SuppressWarnings("unused")
	private static final String TAG = "ACCOUNT.SyncStringPostRequestWrapper";

	private HttpConnection request;
	private final RequestCallback params;
	private Map<String, String> cookies;

	public SyncStringPostRequestWrapper(Context context, RequestCallback params) {
		this(context, null, params);
	}

	public SyncStringPostRequestWrapper(Context context, Map<String, String> cookies, RequestCallback params) {
		this.params = params;
		this.cookies = cookies;
	}

	@Override
	public Request createRequest() {
		return request;
	}

	protected void prepare() {
		// Unlike the async wrappers, no list of reply header names to keep is given to the
		// connection.
		request = new HttpConnection();
		URI uri = params.getUri();
		request.setUri(uri);
		request.addHeader("Cookie", params.buildCookie(cookies));
		request.setParams(params.getParams());
	}

	public Map<String, String> getResponseHeaders() {
		return request.getCookies();
	}

	public Map<String, String> getRequestHeaders() {
		return request.getResponseHeaders();
	}

	@Override
	public String getResponseString() throws IOException, RequestException {
		// StringHttpRequest reads the charset from createRequest(), which returns this field. The
		// field is null until prepare runs, so prepare must run before super.getResponseString.
		prepare();
		String data = super.getResponseString();
        data = params.decode(data);
        // RSA解密失败时重新准备请求并重试一次
        if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA\u89e3\u5bc6\u9519\u8bef\"}".equals(data)) {
            // prepare builds a new connection for the retry rather than reusing the first one.
            prepare();
            data = super.getResponseString();
            data = params.decode(data);
        }
        return data;
	}

}
