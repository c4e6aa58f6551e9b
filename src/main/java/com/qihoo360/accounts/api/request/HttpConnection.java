/*
 * POST variant of HttpGetRequest: it keeps all execution, header, cookie and fallback logic and
 * overrides only createRequest, so the form parameters given to setParams go in a URL-encoded
 * body.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpConnection extends HttpGetRequest {
    private static final String TAG11 = "ACCOUNT.HttpPostRequest";
    protected List<NameValuePair> params = null;

    public HttpConnection() {
        super();
    }

    // 指定header names
    public HttpConnection(List<String> headerNames) {
        super(headerNames);
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    @Override
    protected HttpRequestBase createRequest() throws IOException {
        HttpPost request = new HttpPost(uri);
        // With no params set, the POST is sent with no body; the form is encoded with getCharset,
        // UTF-8 by default.
        if (params != null) {
            request.setEntity(new UrlEncodedFormEntity(params, getCharset()));
        }
        return request;
    }
}
