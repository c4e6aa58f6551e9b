package com.zenlalio.android.gamecenter.online;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.PackageUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP数据获取管理器 可以直接通过此类的方法来获取Json，抓取网页或向API调用发送XML
 */
public class HttpManager {
    public static String baseUrl = "http://203.0.113.10/shop/";
    public static String loadingPageUrl = "http://api.example/gameAPI/getLoadingPage";
    public static String gameApiUrl = "http://api.example/gameAPI/";
    public static String apiName = "market.MarketAPI";
    public static String apiUrl;

    public static boolean enableTestServer() {
        loadingPageUrl = "http://api.example:8880/shop/getLoadingPage";
        gameApiUrl = "http://api.example:8880/shop/";
        Log.d("CP_GameCenter", "gamecenter http addr for test");
        return true;
    }

    // The fallback servers that a failed request's retries switch to.
    public static String productionServerUrl = "http://backup.example/gameAPI/";
    public static String directServerUrl = "http://203.0.113.10/gameAPI/";

    public static void useProductionServer() {
        loadingPageUrl = productionServerUrl + "getLoadingPage";
        gameApiUrl = productionServerUrl;
    }

    public static void useDirectServer() {
        loadingPageUrl = directServerUrl + "getLoadingPage";
        gameApiUrl = directServerUrl;
    }

    public static void buildApiUrl() {
        apiUrl = baseUrl + "api";
    }

    public static final int HTTP_NOT_FOUND = 404;
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    private Context context;

    private static HttpManager instance;
    private HttpCache cacheManager;

    private static final int BUFFER_SIZE = 1024;

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_OK = 1;

    private Handler mainHandler;
    private Queue<HttpRequest> pendingQueue = new LinkedList<HttpRequest>();

    private int limitState = 0;
    private static final int MODE_NONE = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_MULTI = 2;
    private static final int MSG_RESET_LIMIT = 1234;
    private static final int RESET_DELAY_MS = 10 * 1000;

    private static final int MAX_RETRIES = 3;

    private static final int MAX_DOWNLOADERS = 6;
    private Handler[] downloadHandlers = new Handler[MAX_DOWNLOADERS];
    private static final int ALL_WORKERS_MASK = 0x3F;

    private HttpManager(Context context) {
        this.context = context;

        // 把apiUrl在此处初始化
        buildApiUrl();

        for (int i = 0; i < MAX_DOWNLOADERS; ++i) {
            Downloader downloader = new Downloader(i);
            downloader.setDaemon(true);
            downloader.start();
            downloader.init();
        }

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setDaemon(true);
        dispatcher.start();
        dispatcher.init();

        cacheManager = new HttpCache();
    }

    public synchronized static HttpManager getInstance(Context context) {
        // 用锁定的方法保证取得单例中的对象
        if (instance == null) {
            instance = new HttpManager(context);
        }
        return instance;
    }

    private void enqueue(HttpRequest r) {
        Message msg = Message.obtain();
        msg.obj = r;
        mainHandler.sendMessage(msg);
    }

    private void enqueueDelayed(HttpRequest r, int interval) {
        Message msg = Message.obtain();
        msg.obj = r;
        mainHandler.sendMessageDelayed(msg, interval);
    }

    /**
     * 发送数据到API
     * 
     * @param params
     *            要发送的参数
     */
    public void postApi(List<NameValuePair> params) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.url = apiUrl;
        r.params = params;

        enqueue(r);
    }

    /**
     * 发送XML到API
     * 
     * @param xmlRequest
     *            XML结构
     * @param errorCode
     *            出错之后的错误号
     * @param uiHandler
     *            返回的消息处理器
     */
    public void requestXml(XmlRequestBuilder xmlRequest, int errorCode, Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = gameApiUrl + "API/" + xmlRequest.getSessionId() + "?key=0";
        r.xmlRequest = xmlRequest;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_XML;

        enqueue(r);
    }

    public void requestXmlWithGroup(XmlRequestBuilder xmlRequest, int groupId, int errorCode,
                                    Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = gameApiUrl + "API/" + xmlRequest.getSessionId() + "?key=0";
        r.xmlRequest = xmlRequest;
        r.callback = uiHandler;
        r.groupId = groupId;
        r.responseFormat = FORMAT_XML;

        enqueue(r);
    }

    public void requestXmlAsync(XmlRequestBuilder xmlRequest) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.url = gameApiUrl + "API/" + xmlRequest.getSessionId() + "?key=0";
        r.xmlRequest = xmlRequest;
        r.responseFormat = FORMAT_XML;

        enqueue(r);
    }

    public void getJson(String url, int errorCode, Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = url;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_JSON;

        enqueue(r);
    }

    /**
     * 发送Post请求
     * 
     * @param params
     *            名称-值对列表
     * @param errorCode
     *            出错提示号
     */
    public void postJson(List<NameValuePair> params, int errorCode, Handler uiHandler) {
        addCommonParams(params);

        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = gameApiUrl;
        r.params = params;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_JSON;

        enqueue(r);
    }

    public void postJsonTo(String url, List<NameValuePair> params, int errorCode, Handler uiHandler) {
        addCommonParams(params);

        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = gameApiUrl + url;
        r.params = params;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_JSON;

        enqueue(r);
    }

    public void postJsonWithGroup(List<NameValuePair> params, int errorCode, int groupId, Handler uiHandler) {
        addCommonParams(params);

        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.groupId = groupId;
        r.url = gameApiUrl;
        r.params = params;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_JSON;

        enqueue(r);
    }

    public void postTo(String url, List<NameValuePair> params) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.url = url;
        r.params = params;

        enqueue(r);
    }

    private void addCommonParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("key", ""));
        params.add(new BasicNameValuePair("referer", PackageUtils.getDeviceUuid(context)));
        params.add(new BasicNameValuePair("api", apiName));
        params.add(new BasicNameValuePair("deviceId", DeviceInfo.getImei(context)));
    }

    public void getPage(String url, int errorCode, Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_CACHED;
        r.errorCode = errorCode;
        r.url = url;
        r.params = null;
        r.callback = uiHandler;
        enqueue(r);
    }

    public void getPageWithCache(String url, boolean useCache, int errorCode,
                                 Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_CACHED;
        r.errorCode = errorCode;
        r.url = url;
        r.params = null;
        r.callback = uiHandler;
        r.useCache = useCache;
        enqueue(r);
    }

    public void prefetchPage(String url) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_CACHED;
        r.url = url;
        r.params = null;
        enqueue(r);
    }

    public void getPageWithGroup(String url, int errorCode, int groupId,
                                 Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_CACHED;
        r.errorCode = errorCode;
        r.groupId = groupId;
        r.url = url;
        r.params = null;
        r.callback = uiHandler;
        enqueue(r);
    }

    public void postFormData(List<NameValuePair> params, byte[] body, String contentType,
                             Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_FORM_POST;
        r.url = apiUrl;
        r.params = params;
        r.body = body;
        r.contentType = contentType;
        r.callback = uiHandler;
        enqueue(r);
    }

    public void requestXmlTo(XmlRequestBuilder xmlRequest, String url, int errorCode,
                             Handler uiHandler) {
        HttpRequest r = new HttpRequest();
        r.requestType = HttpRequest.TYPE_REQUEST;
        r.errorCode = errorCode;
        r.url = url;
        r.xmlRequest = xmlRequest;
        r.callback = uiHandler;
        r.responseFormat = FORMAT_XML;

        enqueue(r);
    }

    public void retryPending(Integer errorCode) {
        synchronized (pendingQueue) {
            for (HttpRequest r = pendingQueue.poll(); r != null; r = pendingQueue
                    .poll()) {
                enqueue(r);
            }
            limitState = 2;
        }
        Message msg = Message.obtain();
        msg.what = MSG_RESET_LIMIT;
        msg.obj = null;
        mainHandler.sendMessageDelayed(msg, RESET_DELAY_MS);
    }

    public void submit(HttpRequest r) {
        enqueue(r);
    }

    /**
     * 请求实体对象，加入请求队列等待处理
     */
    public static class HttpRequest {
        public static final int TYPE_REQUEST = 1;
        public static final int TYPE_CACHED = 2;
        public static final int TYPE_FORM_POST = 3;

        // 访问连接地址
        public String url;
        // 请求的参数表
        public List<NameValuePair> params;
        // XML对象，如果是XML的话，它不为空
        public XmlRequestBuilder xmlRequest;
        // 出错时的错误码
        public int errorCode;
        // 请求结果，用Object
        public Object result;
        // hander来返回结果，返回的是Message对象
        public Handler callback;
        // HTTP的状态码
        public int statusCode;
        // 请求的模式，它是TYPE_REQUEST，TYPE_CACHED，TYPE_FORM_POST的意思
        public int requestType;
        public String tag;
        // 返回的结果格式
        public String responseFormat;
        public int retriesLeft = MAX_RETRIES;

        /**
         * Queue中的请求是不是使用cache里的数据，boolean值
         */
        public boolean useCache = true;

        // 上传的字节数据
        public byte[] body;
        // 上传的文件类型声明，将要传过去的对象的格式
        public String contentType;

        public int groupId;
    }

    class Dispatcher extends HandlerThread {
        public Dispatcher() {
            super("dispatcher");
        }

        public void init() {
            mainHandler = new DispatcherHandler(this, getLooper());
        }

        final void processMessage(Message msg) {
            if (msg.what == MSG_RESET_LIMIT) {
                synchronized (pendingQueue) {
                    limitState = MODE_NONE;
                }
            } else {
                if (busyMask == ALL_WORKERS_MASK) {
                    Message newMsg = Message.obtain();
                    newMsg.obj = msg.obj;
                    mainHandler.sendMessageDelayed(newMsg, 1000);
                } else {
                    int i = 0;
                    for (; i < MAX_DOWNLOADERS; ++i) {
                        if ((busyMask & (1 << i)) == 0)
                            break;
                    }
                    busyMask |= (1 << i);
                    Message newMsg = Message.obtain();
                    newMsg.obj = msg.obj;
                    downloadHandlers[i].sendMessage(newMsg);
                }
            }
        }
    }

    int busyMask = 0;

    class Downloader extends HandlerThread {
        int id;
        HttpClient httpClient;
        final HttpManager httpManager = HttpManager.this;

        public Downloader(int id) {
            super("worker" + id);
            this.id = id;
        }

        public void init() {
            httpClient = new IWHttpsClient(context);
            downloadHandlers[id] = new DownloaderHandler(this, getLooper());
        }

        final void doDownload(HttpRequest r) {
            if (r == null)
                return;
            if (r.callback == null)
                r.callback = new Handler();
            if (!AppUtils.isNetworkConnected(context)) {
                r.errorCode = HTTP_NOT_FOUND;
                r.callback.sendMessage(r.callback.obtainMessage(RESULT_ERROR, r));
                return;
            }
            HttpRequestBase method=null;
            boolean withError = false;
            if(r!=null&&r.xmlRequest!=null){
                Log.d("CP_GameCenter", "r.requestXML.getMethodName()= "+r.xmlRequest.getSessionId());
            }
            
            if (r.requestType == HttpRequest.TYPE_REQUEST) {
                if (r.xmlRequest != null || r.params != null) {
                    method = new HttpPost(r.url);
                    method.addHeader("Accept-Encoding", "gzip");
                    try {
                        if (r.xmlRequest != null) {
                            ((HttpPost) method).setEntity(new StringEntity(r.xmlRequest.toXml(), "utf-8"));
                        } else {
                            ((HttpPost) method).setEntity(new UrlEncodedFormEntity(r.params, "utf-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        withError = true;
                    }
                } else {
                    method = new HttpGet(r.url);
                }
            } else if (r.requestType == HttpRequest.TYPE_FORM_POST) {
                method = new HttpPost(r.url);
                try {
                    ((HttpPost) method).setEntity(new UrlEncodedFormEntity(r.params, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    withError = true;
                }
            } else {
                method = new HttpGet(r.url);
            }

            NetworkUtil.configureHttpClient(context, httpClient);
            if (!withError && r.requestType == HttpRequest.TYPE_REQUEST) {
                try {
                    StringBuffer tmpResult = new StringBuffer();
                    HttpResponse resp = httpClient.execute(method);
                    StatusLine status = resp.getStatusLine();
                    if (status != null) {
                        r.statusCode = status.getStatusCode();
                    }
                    InputStreamReader reader;
                    Header contentEncoding = resp.getFirstHeader("Content-Encoding");
                    String encoding = contentEncoding != null ? contentEncoding.getValue() : "";
                    if (encoding.equals("gzip")) {
                        reader = new InputStreamReader(new GZIPInputStream(resp.getEntity().getContent()));
                    } else {
                        reader = new InputStreamReader(resp.getEntity().getContent(), "utf-8");
                    }

                    char[] buf = new char[BUFFER_SIZE];
                    int count = BUFFER_SIZE;
                    while ((count = reader.read(buf, 0, buf.length)) != -1) {
                        tmpResult.append(buf, 0, count);
                    }
                    r.result = tmpResult.toString();
                    reader.close();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    withError = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    withError = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    withError = true;
                } finally {
                    if (withError) {
                        method.abort();
                    }
                }
            } else if (!withError && r.requestType == HttpRequest.TYPE_FORM_POST) {
                try {
                    HttpResponse resp = httpClient.execute(method);
                    r.result = 0;
                    if (resp != null) {
                        StatusLine status = resp.getStatusLine();
                        if (status != null) {
                            int statusCode = status.getStatusCode();
                            if (statusCode == 200) {
                                r.result = 1;
                            }
                            r.statusCode = statusCode;
                        }
                    }
                } catch (ClientProtocolException e) {
                    withError = true;
                } catch (IOException e) {
                    withError = true;
                } catch (Throwable t) {
                    withError = true;
                }
            } else if (!withError && r.requestType == HttpRequest.TYPE_CACHED) {
                try {
                    r.result = cacheManager.fetchBytes(r.url, r.useCache, httpClient, method);
                } catch (ClientProtocolException e) {
                    withError = true;
                } catch (IOException e) {
                    withError = true;
                } catch (Throwable t) {
                    withError = true;
                }
            } else {
                withError = true;
            }
            if (!withError) {
                if (r.callback != null) {
                    Log.d("CP_GameCenter", "doDownload " + Thread.currentThread().getId() + " end time:"
                            + Calendar.getInstance().get(Calendar.SECOND));
                    r.callback.sendMessage(r.callback.obtainMessage(RESULT_OK, r));
                }
            } else {
                if (r.retriesLeft > 0) {
                    r.retriesLeft--;
                    // switch to a fallback server
                    if (r.retriesLeft == 2) {
                        useProductionServer();
                    }
                    if (r.retriesLeft == 1) {
                        useDirectServer();
                    }
                    // re-submit request after a delay
                    enqueueDelayed(r, 1000);
                } else if (r.retriesLeft == 0) {
                    // failed all retry, give up
                    if (r.callback != null) {
                        r.callback.sendMessage(r.callback.obtainMessage(RESULT_ERROR, r));
                    }
                }
            }
        }
    }
}
