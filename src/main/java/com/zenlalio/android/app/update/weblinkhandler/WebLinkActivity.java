package com.zenlalio.android.app.update.weblinkhandler;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.WebAddress;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.device.DeviceInfo;
import com.zenlalio.android.app.update.device.NetworkUtil;
import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.model.UpdateSettings;
import com.zenlalio.android.app.update.model2.UpdateResult;
import com.zenlalio.android.app.update.notification.NotificationHelper;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.Logger;
import com.zenlalio.android.app.update.util.MiscUtil;
import com.zenlalio.android.app.update.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class WebLinkActivity extends Activity {
    private static final boolean DEBUG_FLAG = false;
    private static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");
    private static final int MAX_PROGRESS = PageProgressView.PROGRESS_MAX;
    private static final int PERCENT_MAX = 100;
    private static final int FLAG_ONE = 1;
    private static final int MSG_HIDE_TITLE = 4;
    private static final int MSG_REPORT = 5;
    private static final int DELAY_TIMEOUT_MS = 20 * 1000;
    private static final String FILE_SCHEME = "file://";
    private static final String PARAM_SEPARATOR = ", ";
    private com.zenlalio.android.app.update.model2.UpdateSettings updateMessage;
    private UpdateSettings updateSettings;
    private NetworkMonitor networkMonitor;
    private PageProgressView progressView; // progressbar
    WebView webView;
    private Context context;
    private int updateType;
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    String url;
    boolean reloadPending = false;
    private LinearLayout container = null; // webview is inside of this container
    private MessageHandler messageHandler = null;

    // control information
    private boolean appendPhoneNumber = false;
    private boolean appendCyPhone = false;
    private boolean appendCyAccount = false;
    private boolean appendMeid = false;
    private boolean appendProduct = false;

    public WebLinkActivity() {
        webView = null;
    }

    View.OnClickListener clickListener = new ActivityClickListener(WebLinkActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceLoader.getInstance().init(this);
        initViews();
        handleIntent(getIntent());
    }

    public void initViews() {
        try {
            context = this;
            hideTitleIfNeeded(getIntent());
            setContentView(ResourceLoader.getInstance().getIdValue2("R.layout.web_link"));
            container = (LinearLayout) super.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.show_container"));
            progressView = (PageProgressView) container.findViewById(ResourceLoader.getInstance().getIdValue2("R.id.show_webview_progress"));

            webView = createWebView();
            container.addView(webView, layoutParams);
            messageHandler = new MessageHandler();
            networkMonitor = new NetworkMonitor(this);
        } catch (Exception e) {
        }
    }

    final void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            updateTitle("");
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        pauseWebView();
        super.onPause();
    }

    public void pauseWebView() {
        try {
            if (networkMonitor != null) {
                networkMonitor.unregister();
            }
            if (webView != null) {
                webView.pauseTimers();
                webView.onPause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        resumeWebView();
        super.onResume();
    }

    public void resumeWebView() {
        try {
            if (networkMonitor != null) {
                networkMonitor.register();
            }
            if (webView != null) {
                webView.resumeTimers();
                if (webView.getUrl() != null && !reloadPending) {
                    webView.onResume();
                } else {
                    webView.onResume();
                }
                reloadPending = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    public void releaseWebView() {
        try {
            clearViewTree(getWindow().getDecorView().findViewById(android.R.id.content));
            if (container != null) {
                container.removeAllViews();
            }
            clearWebData();
        } catch (Exception e) {
        }
    }

    private void clearViewTree(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
            v.setBackgroundDrawable(null);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clearViewTree(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    public void onNetworkChanged(boolean networkIsAvailable) {
        if (webView != null) {
            webView.setNetworkAvailable(networkIsAvailable);
        }
        if (networkIsAvailable) {
            if (webView != null) {
                if (webView.getUrl() == null || reloadPending) {
                    webView.onResume();
                    webView.loadUrl(url);
                }
                reloadPending = false;
            }
        }
    }

    private WebView createWebView() {
        WebView wv = null;
        try {
            wv = new WebView(this);
            wv.getSettings().setUserAgentString(MiscUtil.UserAgent.getUserAgent());
            wv.getSettings().setLightTouchEnabled(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setAllowFileAccess(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setUseWideViewPort(true);
            wv.getSettings().setDefaultTextEncodingName("GBK");
            if (AndroidUtils.isIceCreamSandwichOrLater()) {
                invokeBoolSetting(wv.getSettings(), "setEnableSmoothTransition", true);
                invokeBoolSetting(wv.getSettings(), "setDisplayZoomControls", false);
                invokeBoolSetting(wv.getSettings(), "setAllowFileAccessFromFileURLs", false);
                invokeBoolSetting(wv.getSettings(), "setAllowUniversalAccessFromFileURLs", false);
                invokeBoolSetting(wv.getSettings(), "setForceUserScalable", false);
            }
            invokeBoolSetting(wv.getSettings(), "setAllowContentAccess", true);
            invokeBoolSetting(wv.getSettings(), "setJavaScriptEnabled", true);

            wv.setWebChromeClient(chromeClient);
            wv.setWebViewClient(webViewClient);
            wv.setDownloadListener(downloadListener);
        } catch (Exception e) {
        }
        return wv;
    }

    private final WebViewClient webViewClient = new WebLinkViewClient(this);
    private final WebChromeClient chromeClient = new WebLinkChromeClient(this);
    private DownloadListener downloadListener = new WebLinkDownloadListener(this);

    void updateTitle(String str) {
        try {
            if (webView != null && webView.getTitle() != null && webView.getTitle().length() > 0) {
                setTitle(webView.getTitle());
            } else {
                setTitle(TextUtils.isEmpty(str) ? LocalizedStrings
                        .getLocalizedString("weblink_loading") : str);
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    boolean handleUrlIntent(final WebView view, String url) {
        boolean b = true;

        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(
                    context,
                    LocalizedStrings.getLocalizedString("weblink_click_link_network_error"),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = null;

            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                return false;
            }

            intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);

            if (URL_PATTERN.matcher(url).matches()) {
                b = false;
            } else {
                try {
                    if (startActivityIfNeeded(intent, -1)) {
                        return b;
                    }
                } catch (ActivityNotFoundException ex) {
                    // ignore
                }
                b = false;
            }
        }
        return b;
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    void onProgressChanged(WebView view, int progress) {
        if (view == webView && progressView != null) {
            if (progress >= PERCENT_MAX) {
                progressView.setProgress(MAX_PROGRESS);
                progressView.setVisibility(View.GONE);

                if (messageHandler != null) {
                    messageHandler.removeMessages(MSG_HIDE_TITLE);
                }
            } else {
                progressView.setProgress(progress * MAX_PROGRESS / PERCENT_MAX);
                if (progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }

                if (messageHandler != null) {
                    messageHandler.removeMessages(MSG_HIDE_TITLE);
                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, DELAY_TIMEOUT_MS);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if ((keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && event.getRepeatCount() == 0) {
            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = goBackIfPossible();

                if (handled) {
                    break;
                }
                onDestroy();
                finish();
                // falls through

            case KeyEvent.KEYCODE_VOLUME_UP:
                handled = pageUp();
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handled = pageDown();
                break;

            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    private boolean goBackIfPossible() {
        boolean b;

        if (webView != null && webView.canGoBack()) {
            webView.goBack();

            String title = "";
            updateTitle(title);
            b = true;
        } else {
            b = false;
        }

        return b;
    }

    private boolean pageDown() {
        boolean b = false;
        if (webView != null) {
            b = webView.pageDown(false);
        }

        return b;
    }

    private boolean pageUp() {
        boolean b = false;
        if (webView != null) {
            b = webView.pageUp(false);
        }

        return b;
    }

    String encodeBrackets(String url) {
        char[] arr = url.toCharArray();
        char[] arr2 = arr;
        int tag = 0;

        for (char ch : arr2) {
            if (ch == '[' || ch == ']') {
                tag = FLAG_ONE;
                break;
            }
        }

        if (tag != 0) {
            StringBuilder sb2 = new StringBuilder("");

            arr2 = arr;
            for (char ch : arr2) {
                if (ch == '[' || ch == ']') {
                    sb2.append('%');
                    sb2.append(Integer.toHexString(ch));
                } else {
                    sb2.append(ch);
                }
            }
            url = sb2.toString();
        }

        return url;
    }

    @SuppressWarnings("deprecation")
    public void onDownloadStart(String url, String useragent,
            String contentDisposition, String mimetype,
            long contentLength) {
        String filename = URLUtil.guessFileName(url, contentDisposition,
                mimetype);

        // Check to see if we have an SDCard
        String status = Environment.getExternalStorageState();

        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            String msg = LocalizedStrings.getLocalizedString("download_sdcard_busy");

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        WebAddress w;

        try {
            w = new WebAddress(url);

            if (AndroidUtils.isGingerbreadOrOlder()) {
                setWebAddressField(w, "mPath",
                        encodeBrackets(getWebAddressField(w, "mPath")));
            } else if (AndroidUtils.isIceCreamSandwichOrLater()) {
                invokeWebAddressSetter(w, "setPath", encodeBrackets(invokeWebAddressGetter(w,
                        "getPath")));
            }
        } catch (Exception e) {
            return;
        }

        Uri uri = Uri.parse(w.toString());

        // Request构造函数可能会抛异常,因此进行异常处理
        DownloadManager.Request request;

        try {
            request = new DownloadManager.Request(uri);
        } catch (IllegalArgumentException e) {
            int msg = ResourceLoader.getInstance().getIdValue2("R.string.cannot_download");

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        request.setMimeType(mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        CookieManager.getInstance().getCookie(url);

        if (AndroidUtils.isGingerbreadOrOlder()) {
            invokeRequestStringSetter(request, "setDescription", getWebAddressField(w, "mHost"));
            invokeRequestBoolSetter(request, "setShowRunningNotification", true);
        } else if (AndroidUtils.isIceCreamSandwichOrLater()) {
            invokeRequestStringSetter(request, "allowScanningByMediaScanner", null);
            invokeRequestStringSetter(request, "setDescription", invokeWebAddressGetter(w,
                    "getHost"));
            invokeRequestIntSetter(request, "setNotificatio4nVisibility",
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        if (mimetype != null) {
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            new Thread("Browser download") {
                @Override
                public void run() {
                    manager.enqueue(request);
                }
            }.start();
            Toast.makeText(this, ResourceLoader.getInstance().getIdValue2("R.string.download_pending"),
                                Toast.LENGTH_SHORT)
                            .show();
        }
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TITLE:
                    hideProgress();
                    break;

                case MSG_REPORT:
                    handleReport(msg);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private boolean handleIntent(Intent intent) {
        boolean b;

        try {
            b = true;

            if (intent != null) {
                updateType = intent.getExtras().getInt("ota_app_update_type");

                switch (updateType) {
                    case 203:
                        b = handleUpdateIntent(intent);
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    private boolean handleUpdateIntent(Intent intent) {
        boolean b = false;
        com.zenlalio.android.app.update.model2.UpdateSettings pushMessage;

        try {
            String s = intent.getExtras().getString("ota_app_update_msg_content");
            pushMessage = new Gson().fromJson(s,
                    com.zenlalio.android.app.update.model2.UpdateSettings.class);
            s = intent.getExtras().getString("ota_app_update_data");
            updateSettings = new Gson().fromJson(s,
                    UpdateSettings.class);
            this.cancelNotification(updateSettings.getAppLabel(), pushMessage.getCreateTime().intValue());
            updateTitle(updateSettings.getAppKey());
            url = updateSettings.getAppUrl();
            webView.loadUrl(url);
        } catch (Exception ex) {
            return b;
        }

        try {
            String message = updateSettings != null ? String.valueOf(updateSettings
                    .getProgress())
                    : null;// take progress as message

            if (!TextUtils.isEmpty(message)) {
                reportResultWithMsg(pushMessage, true, message);
            } else {
                reportResult(pushMessage, true);
            }
            b = true;
        } catch (Exception ex) {
            b = true;
        }
        return b;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void setWebAddressField(WebAddress wa, String fieldName, String value) {
        if (wa != null) {
            try {
                Class<?> objClass = WebAddress.class;
                Field field = objClass.getField(fieldName);

                field.set(wa, value);
            } catch (Exception e) {
            }
        }
    }

    public void invokeWebAddressSetter(WebAddress wa, String methodName, String value) {
        try {
            if (wa != null) {
                Class<?> objClass = WebAddress.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    if (!TextUtils.isEmpty(value)) {
                        method.invoke(wa, value);
                    } else {
                        method.invoke(wa);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void invokeRequestStringSetter(DownloadManager.Request request, String methodName, String value) {
        try {
            if (request != null) {
                Class<?> objClass = DownloadManager.Request.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    if (!TextUtils.isEmpty(value)) {
                        method.invoke(request, value);
                    } else {
                        method.invoke(request);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void invokeRequestBoolSetter(DownloadManager.Request request, String methodName, boolean value) {
        if (request != null) {
            try {
                Class<?> objClass = DownloadManager.Request.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    method.invoke(request, value);
                }
            } catch (Exception e) {
            }
        }
    }

    public void invokeRequestIntSetter(DownloadManager.Request request, String methodName, int value) {
        if (request != null) {
            try {
                Class<?> objClass = DownloadManager.Request.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    method.invoke(request, value);
                }
            } catch (Exception e) {
            }
        }
    }

    public void clearWebData() {
        try {
            WebIconDatabase.getInstance().removeAllIcons();
            if (webView != null) {
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
            } 
            CookieManager.getInstance().removeAllCookie();
            WebViewDatabase database = WebViewDatabase.getInstance(context);
            database.clearUsernamePassword();
            database.clearHttpAuthUsernamePassword();
            WebStorage.getInstance().deleteAllData();
            GeolocationPermissions.getInstance().clearAll();
            webView.destroy();
        } catch (Exception e) {
        }
    }

    public void reportResult(com.zenlalio.android.app.update.model2.UpdateSettings data,
            boolean succeed) {
        try {
            final UpdateResult result = new UpdateResult();
            result.setMessage(data.getApkPath());
            result.setTimestamp(data.getCreateTime());
            result.setCode(data.getUpdateType());
            final String sign = Long.toString(System.currentTimeMillis());
            result.setSign(sign);
            if (succeed) {
                data.setProxyHost("succeed");
                data.setProxyPort("");
            } else {
                data.setProxyHost("failed");
                data.setProxyPort("\"execute\":\"failed\"");
            }
            result.setPath(data.getProxyHost());
            result.setVersion(data.getProxyPort());
            if (succeed) {
                result.setChannel("SUCCESS");
            } else {
                result.setChannel("FAIL");
            }
            result.setSource(data.getSource());
            result.setExtra(String.valueOf(System.currentTimeMillis()));
            result.setMirror(data.getPackageName());
            result.setTarget(data.getTarget());

            Bundle bundle = new Bundle();
            bundle.putString("ota_app_update_bundle_report_msg_content",
                    new Gson().toJson(result));
            bundle.putBoolean("ota_app_update_bundle_report_msg_immediately_flag",
                    StringUtils.parseBoolean(data.getPatchMd5()));

            Message message = Message.obtain();
            message.what = MSG_REPORT;
            message.setData(bundle);

            messageHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }

    public void reportResultWithMsg(
                    com.zenlalio.android.app.update.model2.UpdateSettings data, boolean succeed,
            String message) {
        try {
            final UpdateResult result = new UpdateResult();
            result.setMessage(data.getApkPath());
            result.setTimestamp(data.getCreateTime());
            result.setCode(data.getUpdateType());
            final String sign = Long.toString(System.currentTimeMillis());
            result.setSign(sign);
            if (succeed) {
                data.setProxyHost("succeed");
            } else {
                data.setProxyHost("failed");
            }
            data.setProxyPort(message);
            result.setPath(data.getProxyHost());
            result.setVersion(data.getProxyPort());
            if (succeed) {
                result.setChannel("SUCCESS");
            } else {
                result.setChannel("FAIL");
            }
            result.setSource(data.getSource());
            result.setExtra(String.valueOf(System.currentTimeMillis()));
            result.setMirror(data.getPackageName());
            result.setTarget(data.getTarget());

            Bundle bundle = new Bundle();
            bundle.putString("ota_app_update_bundle_report_msg_content",
                    new Gson().toJson(result));
            bundle.putBoolean("ota_app_update_bundle_report_msg_immediately_flag",
                    StringUtils.parseBoolean(data.getPatchMd5()));

            Message msg = Message.obtain();
            msg.what = MSG_REPORT;
            msg.setData(bundle);

            messageHandler.sendMessage(msg);
        } catch (Exception e) {
        }
    }

    public void handleReport(Message msg) {
        final UpdateResult result = new Gson().fromJson(msg.getData().getString(
                "ota_app_update_bundle_report_msg_content"), UpdateResult.class);
        final boolean immediately = msg.getData().getBoolean(
                "ota_app_update_bundle_report_msg_immediately_flag");

        // send report to AppUpdateService
        try {
            Intent intent = new Intent(context, AppUpdateService.class);
            intent.putExtra("ota_app_update_tag",
                    "AppUpdateWebLink");
            intent.putExtra("ota_app_update_bundle_report_msg_content",
                    new Gson().toJson(result));
            intent.putExtra("ota_app_update_bundle_report_msg_immediately_flag",
                    immediately);
            startService(intent);
        } catch (Exception ex) {
        }
    }

    private void cancelNotification(String tag, int id) {
        boolean continueFlag = !StringUtils.parseBoolean(tag);

        if (continueFlag && context != null) {
            NotificationHelper.getInstance()
                    .getNotificationManager(context)
                    .cancel(id);
        }
    }

    public void invokeBoolSetting(WebSettings ws, String methodName, boolean value) {
        if (ws != null) {
            try {
                Class<?> objClass = WebSettings.class;
                Method method = objClass.getMethod(methodName,
                        boolean.class);

                if (method != null) {
                    method.invoke(ws, value);
                }
            } catch (Exception e) {
            }
        }
    }

    public void invokeStringSetting(WebSettings ws, String methodName, String value) {
        if (ws != null) {
            try {
                Class<?> objClass = WebSettings.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    method.invoke(ws, value);
                }
            } catch (Exception e) {
                Logger.debug("AppUpdate", e.toString());
            }
        }
    }

    public String getWebAddressField(WebAddress wa, String fieldName) {
        String ret = null;

        try {
            if (wa != null) {
                Class<?> objClass = WebAddress.class;
                Field field = objClass.getField(fieldName);

                ret = (String) field.get(wa);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    public String invokeWebAddressGetter(WebAddress wa, String methodName) {
        String retStr = null;

        try {
            if (wa != null) {
                Class<?> objClass = WebAddress.class;
                Method method = objClass.getMethod(methodName,
                        String.class);

                if (method != null) {
                    Object obj = method.invoke(wa);

                    retStr = (String) obj;
                }
            }
        } catch (Exception e) {
        }

        return retStr;
    }

    private String appendParams(String url) {
        url = appendPhone(url);
        url = appendCyPhoneParam(url);
        url = appendCyAccountParam(url);
        url = appendMeidParam(url);
        url = appendProductParam(url);

        return url;
    }

    private String appendPhone(String url) {
        try {
            String phone = DeviceInfo.getPhoneNumber(context);
            String cyAccount = DeviceInfo.getAccountNames(context);

            if (appendPhoneNumber) {//sjhm
                if (!StringUtils.isValidPhoneNumber(phone)) {
                    phone = !StringUtils.isValidPhoneNumber(cyAccount) ? null : cyAccount;
                }
                if (StringUtils.isValidPhoneNumber(phone)) {
                    url += "&sjhm" + '=' + phone;
                }
            }
        } catch (Exception e) {
        }

        return url;
    }

    private String appendCyPhoneParam(String url) {
        try {
            String cyAccount = DeviceInfo.getAccountNames(context);

            if (appendCyPhone) {//cysjhm
                if (!StringUtils.isValidPhoneNumber(cyAccount)) {
                    cyAccount = null;
                }

                if (StringUtils.isValidPhoneNumber(cyAccount)) {
                    url += "&cysjhm" + '=' + cyAccount;
                }
            }
        } catch (Exception e) {
        }

        return url;
    }

    private String appendCyAccountParam(String url) {
        try {
            String cyAccount = DeviceInfo.getAccountNames(context);

            if (appendCyAccount && !TextUtils.isEmpty(cyAccount)) {//cyzh
                url += "&cyzh" + '=' + cyAccount;
            }
        } catch (Exception e) {
        }

        return url;
    }

    private String appendMeidParam(String url) {
        try {
            String meid = DeviceInfo.getDeviceId2(context);

            if (appendMeid) {
                if (!TextUtils.isEmpty(meid) && !meid.startsWith("0")) {
                    url += "&meid" + '=' + meid;
                }
            }
        } catch (Exception e) {
        }

        return url;
    }

    private String appendProductParam(String url) {
        try {
            String model = DeviceInfo.getModel();

            if (appendProduct) {//product
                if (!TextUtils.isEmpty(model)) {
                    url += "&product" + '=' + model;
                }
            }
        } catch (Exception e) {
        }

        return url;
    }

    public void hideTitleIfNeeded(Intent intent) {
        if (intent != null) {
            try {
                String hideTitle = intent.getExtras().getString(
                        "ota_app_update_bundle_msg_hide_title");

                boolean flag = !TextUtils.isEmpty(hideTitle) ? StringUtils.parseBoolean(hideTitle)
                        : true;

                if (flag) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
            } catch (Exception ex) {
            }
        }
    }
}
