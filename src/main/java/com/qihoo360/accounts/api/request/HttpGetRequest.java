/*
 * Executes one HTTP request with Apache HttpClient and hands the response body to an
 * EntityHandler. Callers set the URI, optional headers, timeouts and handler, then call execute;
 * executeRequest builds a fresh DefaultHttpClient, applies the ApiConstants proxy and the
 * timeouts, sends what createRequest builds, records selected response headers and, only on status
 * 200, the cookies, then runs the handler. Every failure becomes a RequestException with a numeric
 * code, and the client is shut down afterwards. Subclasses such as HttpConnection change only the
 * request that is built.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

import com.qihoo360.accounts.api.ApiConstants;

public class HttpGetRequest implements Request {
    private static final String TAG = "ACCOUNT.HttpGetRequest";
    // 请求地址
    protected URI uri;
    // 连接超时
    protected int connectTimeout = ApiConstants.DEFAULT_TIMEOUT;
    // 读取超时
    protected int socketTimeout = ApiConstants.DEFAULT_TIMEOUT;
    // 编码
    private String charset = ApiConstants.CHARSET_UTF8;
    /**
     * Receives the response entity on success; it must be set through setEntityHandler before
     * execute, since a null handler fails inside the request and surfaces as code 20107.
     */
    protected EntityHandler responseHandler;
    // Cookie
    private Map<String, String> cookies = null;
    // Header
    private Map<String, String> responseHeaders;
    // Header
    private Map<String, String> requestHeaders;
    // Header names
    private List<String> headerNames = null;
    // 是否备份到http 请求
    protected boolean fallbackToHttp = false;

    public HttpGetRequest() {
        super();
    }

    // 指定header names
    public HttpGetRequest(List<String> headerNames) {
        super();
        this.headerNames = headerNames;
    }

    @Override
    public void execute() throws RequestException {
        // When fallbackToHttp is true, any RequestException triggers one second attempt with the
        // URI rewritten to plain http, and a failure of that attempt propagates; otherwise the
        // exception is rethrown unchanged.
        try {
            executeRequest();
        } catch (RequestException e) {
            int errorCode = e.getErrorCode();
            if (fallbackToHttp) {
                switchToHttp();
                executeRequest();
            } else {
                throw e;
            }
        }
    }

    private void executeRequest() throws RequestException {

        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            if (ApiConstants.proxyHost != null && ApiConstants.proxyPort != 0) {
                HttpHost proxy = new HttpHost(ApiConstants.proxyHost, ApiConstants.proxyPort);
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }
            // Both timeouts are HttpClient parameters in milliseconds and default to
            // ApiConstants.DEFAULT_TIMEOUT, 20000, i.e. 20 seconds each.
            client.getParams().setParameter("http.connection.timeout", connectTimeout);
            client.getParams().setParameter("http.socket.timeout", socketTimeout);
            try {
                HttpRequestBase request = createRequest();
                applyHeaders(request);
                HttpResponse response = client.execute(request);
                // 指定要保存的http header
                saveResponseHeaders(response);
                // Response headers were saved just before this check, so they are kept even when a
                // non-200 status is turned into a RequestException whose code is that status, e.g.
                // 404.
                final int httpStatus = response.getStatusLine().getStatusCode();
                if (httpStatus != HttpStatus.SC_OK) {
                    throw new RequestException(httpStatus, "server response exception");
                } else {
                    // 保存返回的cookie
                    saveCookies(client);
                    // 返回 HttpEntity
                    try {
                        // An IOException while the handler reads the body becomes code 20102;
                        // cookies have already been saved by then.
                        responseHandler.handle(response.getEntity());
                    } catch (IOException e) {
                        throw new RequestException(20102, "receive response data exception", e);
                    }
                }
            } catch (RequestException e) {
                throw e;
            } catch (ClientProtocolException e) {
                // Failure types map to fixed codes: protocol error 20101, connect timeout 20103,
                // socket timeout 20104, anything else 20107; the timeouts share one message text,
                // so only the code tells them apart.
                throw new RequestException(20101, "client protocol exception", e);
            } catch (ConnectTimeoutException e) {
                throw new RequestException(20103, "client protocol exception", e);
            } catch (SocketTimeoutException e) {
                throw new RequestException(20104, "client protocol exception", e);
            } catch (Exception e) {
                throw new RequestException(20107, "unknow exception", e);
            }
        } finally {
            if (client != null) {
                // A new client is created per execute, so shutting its connection manager down
                // here releases the connection; cookies not copied into the cookies map are lost
                // with it.
                client.getConnectionManager().shutdown();
            }
        }
    }

    protected HttpRequestBase createRequest() throws IOException {
        HttpGet request = new HttpGet(uri);
        return request;
    }

    protected void applyHeaders(HttpRequestBase request) {
        if (requestHeaders != null) {
            Set<Entry<String, String>> entrys = requestHeaders.entrySet();
            for (Entry<String, String> entry : entrys) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    protected void switchToHttp() {
        try {
            // Rebuilds the URI with the http scheme and default port, keeping host and path but
            // dropping query and fragment, so an https URI with an explicit port and a query
            // becomes an http URI with the same host and path only; on a syntax error the URI
            // stays unchanged.
            uri = URIUtils.createURI("http", uri.getHost(), -1, uri.getPath(), null, null);
        } catch (URISyntaxException e) {
        }
    }

    // 设置header
    public void addHeader(String key, String value) {
        // Null values are ignored, and a repeated key overwrites the earlier value, so only one
        // header per name is sent.
        if (value != null) {
            if (requestHeaders == null) {
                requestHeaders = new HashMap<String, String>();
            }
            requestHeaders.put(key, value);
        }
    }

    // 清除header
    public void clearHeaders() {
        if (requestHeaders != null) {
            requestHeaders.clear();
        }
    }
    // 设置url
    public void setUri(URI uri) {
        String scheme = uri.getScheme();
        // An https URI turns fallback off; any other scheme leaves the flag as it was.
        if ("https".equals(scheme)) {
            fallbackToHttp = false;
        }
        this.uri = uri;
    }

    // 设置连接超时
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    // 设置读取超时
    @Override
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    // 设置编码
    public void setCharset(String charset) {
        this.charset = charset;
    }

    // 获取编码
    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public void setEntityHandler(EntityHandler handler) {
        this.responseHandler = handler;
    }

    protected void saveCookies(HttpClient client) {
        // The client must be a DefaultHttpClient, as executeRequest creates; another client type
        // would make this cast throw.
        CookieStore cookieStore = ((DefaultHttpClient) client).getCookieStore();
        if (cookieStore != null) {
            List<Cookie> entrys = cookieStore.getCookies();
            if (entrys != null) {
                if (cookies == null) {
                    cookies = new HashMap<String, String>();
                }
                // Cookies are keyed by name only, so same-named cookies from different domains or
                // paths collapse to the last one, and the map accumulates across executes of this
                // object.
                for (Cookie entry : entrys) {
                    cookies.put(entry.getName(), entry.getValue());
                }
            }
        }
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    protected void saveResponseHeaders(HttpResponse response) {
        if (responseHeaders == null) {
            responseHeaders = new HashMap<String, String>();
        }
        // With explicit headerNames, only the first header of each listed name is kept; without
        // them, only the first errno header is. Entries persist across executes and are
        // overwritten per name, never removed.
        if (headerNames != null) {
            for (String headerName : headerNames) {
                Header h = response.getFirstHeader(headerName);
                if (h != null) {
                    responseHeaders.put(h.getName(), h.getValue());
                }
            }
        } else {
            Header h = response.getFirstHeader("errno");
            if (h != null) {
                responseHeaders.put(h.getName(), h.getValue());
            }
        }
    }

    public Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }
}
