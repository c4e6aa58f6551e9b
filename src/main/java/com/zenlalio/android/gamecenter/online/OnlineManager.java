package com.zenlalio.android.gamecenter.online;

import android.content.Context;
import android.os.Handler;

import com.zenlalio.android.gamecenter.model.AppGroup;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.FileUtil;
import com.zenlalio.android.gamecenter.util.Pair;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.io.File;
import java.util.ArrayList;

/**
 * The catalogue of the market server's requests. Each request is an XmlRequestBuilder (session id
 * in the URL, parameters as child elements) handed to HttpManager; the reply reaches the caller's
 * Handler as what 1 (ok) or 0 (error) with obj = HttpManager.HttpRequest, whose errorCode is the
 * caller's request code. Also reads the cached replies in cache/apicache back into models.
 */
public class OnlineManager {

    private static OnlineManager instance;

    private Context context;
    private HttpManager httpManager;

    private OnlineManager(Context context) {
        this.context = context;
        this.httpManager = HttpManager.getInstance(context);
    }

    public static synchronized OnlineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Builds later requests with the given context (the screen that sends them).
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    private XmlRequestBuilder build(String sessionId) {
        return new XmlRequestBuilder(context, sessionId);
    }

    private void send(XmlRequestBuilder request, int code, Handler handler) {
        httpManager.requestXml(request, code, handler);
    }

    /**
     * Sends a request again, e.g. one whose reply failed.
     */
    public void submit(HttpManager.HttpRequest request) {
        httpManager.submit(request);
    }

    // ---- upgrade, splash, updates, push ----

    public void checkUpgrade(int code, Handler handler) {
        XmlRequestBuilder r = build("checkUpgrade");
        r.addElement("packageName", context.getPackageName());
        send(r, code, handler);
    }

    public void requestSplashInfo(int code, Handler handler) {
        httpManager.getJson(HttpManager.loadingPageUrl, code, handler);
    }

    public void downloadSplashImage(String name, int code, Handler handler) {
        httpManager.getPageWithCache(HttpManager.loadingPageUrl + "/" + name, false, code, handler);
    }

    public void checkAppUpdates(ArrayList<Pair<String, Integer>> packages, int code, Handler handler) {
        XmlRequestBuilder r = build("checkAppUpdates");
        if (packages != null) {
            for (Pair<String, Integer> p : packages) {
                r.addRawPart("<app><packageName>" + p.first + "</packageName><versionCode>" + p.second
                        + "</versionCode></app>");
            }
        }
        send(r, code, handler);
    }

    public void notifyPushReceived(Context context) {
        XmlRequestBuilder r = new XmlRequestBuilder(context, "notifyPushReceived");
        httpManager.requestXmlAsync(r);
    }

    public void reportPush(String pushId, String status, int code, Handler handler) {
        XmlRequestBuilder r = build("reportPush");
        r.addElement("pushId", pushId);
        r.addElement("status", status);
        send(r, code, handler);
    }

    public void requestNotifications(int code, Handler handler) {
        send(build("getNotifications"), code, handler);
    }

    // ---- statistics ----

    public void reportInstall(int appId, int referer, String versionCode) {
        XmlRequestBuilder r = build("reportInstall");
        r.addElement("appId", String.valueOf(appId));
        r.addElement("referer", String.valueOf(referer));
        r.addElement("versionCode", versionCode);
        httpManager.requestXmlAsync(r);
    }

    public void reportAppClick(int appId) {
        reportAppClick(appId, 0);
    }

    public void reportAppClick(int appId, int listType) {
        XmlRequestBuilder r = build("reportAppClick");
        r.addElement("appId", String.valueOf(appId));
        r.addElement("listType", String.valueOf(listType));
        httpManager.requestXmlAsync(r);
    }

    public void reportClick(int type, int id) {
        XmlRequestBuilder r = build("reportClick");
        r.addElement("type", String.valueOf(type));
        r.addElement("id", String.valueOf(id));
        httpManager.requestXmlAsync(r);
    }

    // ---- home, banners, columns ----

    public void requestBannerList(int code, Handler handler) {
        send(build("getBannerList"), code, handler);
    }

    public void requestSubjectList(int code, Handler handler) {
        XmlRequestBuilder r = build("getSubjectList");
        r.addElement("type", "1");
        send(r, code, handler);
    }

    public void requestSubjectB(int code, Handler handler) {
        XmlRequestBuilder r = build("getSubjectList");
        r.addElement("type", "2");
        send(r, code, handler);
    }

    public void requestColumn(int offset, int count, String type, int code, Handler handler) {
        XmlRequestBuilder r = build("getColumn");
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        r.addElement("type", type);
        send(r, code, handler);
    }

    public void requestFloatWindows(int code, Handler handler) {
        send(build("getFloatWindows"), code, handler);
    }

    public void requestLotteryList(int code, Handler handler) {
        send(build("getLotteryList"), code, handler);
    }

    public void requestPage(int code, Handler handler) {
        send(build("getPage"), code, handler);
    }

    public void requestSearchSuggest(int code, Handler handler) {
        send(build("getSearchSuggest"), code, handler);
    }

    public void requestHotKeys(int code, Handler handler) {
        send(build("getHotKeys"), code, handler);
    }

    public void requestSpecialTagList(int code, Handler handler) {
        send(build("getSpecialTagList"), code, handler);
    }

    /**
     * The game categories, each with its sub categories (XmlParser.parseFileList).
     */
    public void requestCategories(int code, Handler handler) {
        send(build("getCategoryList"), code, handler);
    }

    // ---- app lists: session getAppList, element type = the list type the screens use ----

    private XmlRequestBuilder appList(String type, int offset, int count) {
        XmlRequestBuilder r = build("getAppList");
        r.addElement("type", type);
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        return r;
    }

    public void requestRecommendList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.featured", offset, count), code, handler);
    }

    public void requestGuessLike(int offset, int count, int code, Handler handler) {
        send(appList("guess_like", offset, count), code, handler);
    }

    public void requestGuessUser(int code, Handler handler) {
        send(appList("guess_user", 0, 16), code, handler);
    }

    public void requestNetworkList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.network", offset, count), code, handler);
    }

    public void requestNecessaryList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.necessary", offset, count), code, handler);
    }

    public void requestChildrenList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.children", offset, count), code, handler);
    }

    public void requestWomanList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.woman", offset, count), code, handler);
    }

    public void requestNewNetList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.new.net", offset, count), code, handler);
    }

    public void requestChessList(int offset, int count, int code, Handler handler) {
        send(appList("app.list.chess", offset, count), code, handler);
    }

    public void requestLatestList(int offset, int count, int code, Handler handler) {
        send(appList("latest", offset, count), code, handler);
    }

    /**
     * kind 0, 1, 2: the user's collected, commented and downloaded apps.
     */
    public void requestMyList(String userId, int offset, int count, int kind, int code, Handler handler) {
        String[] types = {"app.list.mycollect", "app.list.mycomment", "app.list.mydownload"};
        XmlRequestBuilder r = appList(types[kind], offset, count);
        if (userId != null) {
            r.addElement("userId", userId);
        }
        send(r, code, handler);
    }

    public void requestCategoryList(int id, String rankingType, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = appList("app.list.category", offset, count);
        r.addElement("id", String.valueOf(id));
        r.addElement("rankingType", rankingType);
        send(r, code, handler);
    }

    public void requestRankList(String rankingType, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = appList("app.list.rank", offset, count);
        r.addElement("rankingType", rankingType);
        send(r, code, handler);
    }

    public void requestSpecialCategory(int offset, int count, int categoryId, int code, Handler handler) {
        XmlRequestBuilder r = appList("app.list.special.category", offset, count);
        r.addElement("id", String.valueOf(categoryId));
        send(r, code, handler);
    }

    public void requestRelativeApps(String packageName, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = appList("app.list.relative", offset, count);
        r.addElement("packageName", packageName);
        send(r, code, handler);
    }

    public void search(String keyword, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = appList("app.list.search", offset, count);
        r.addElement("keyword", keyword);
        send(r, code, handler);
    }

    public ArrayList<AppInfo> parseRelativeApps(Context context, String result) {
        return XmlParser.parseAppList(result, context);
    }

    public void updateCollect(int id, String action, int code, Handler handler) {
        XmlRequestBuilder r = build("updateCollect");
        r.addElement("id", String.valueOf(id));
        r.addElement("action", action);
        send(r, code, handler);
    }

    // ---- details, comments, news ----

    public void requestGameDetail(int appId, int code, Handler handler) {
        XmlRequestBuilder r = build("getGameDetail");
        r.addElement("id", String.valueOf(appId));
        send(r, code, handler);
    }

    public void requestDetail(String type, String id, int code, Handler handler) {
        XmlRequestBuilder r = build("getNewsDetail");
        r.addElement("type", type);
        r.addElement("id", id);
        send(r, code, handler);
    }

    public void requestComments(int appId, String packageName, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = build("getComments");
        r.addElement("appId", String.valueOf(appId));
        r.addElement("packageName", packageName);
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        send(r, code, handler);
    }

    public void sendComment(int appId, String content, int score, String deviceInfo, int code, Handler handler) {
        XmlRequestBuilder r = build("sendComment");
        r.addElement("appId", String.valueOf(appId));
        r.addElement("content", content);
        r.addElement("score", String.valueOf(score));
        r.addElement("deviceInfo", deviceInfo);
        send(r, code, handler);
    }

    public void requestNewsAppList(int offset, int count, String type, int code, Handler handler) {
        XmlRequestBuilder r = build("getNewsAppList");
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        r.addElement("type", type);
        send(r, code, handler);
    }

    public void requestNewsAdList(int offset, int count, String type, int code, Handler handler) {
        XmlRequestBuilder r = build("getNewsAdList");
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        r.addElement("type", type);
        send(r, code, handler);
    }

    // ---- promotions, rob numbers, gifts, open servers ----

    /**
     * Detail of a promotion by query type: 0 rob number, 1 open server, 2 gift.
     */
    public void requestPromotion(int queryType, int id, int code, Handler handler) {
        XmlRequestBuilder r = build("getPromotion");
        r.addElement("queryType", String.valueOf(queryType));
        r.addElement("id", String.valueOf(id));
        send(r, code, handler);
    }

    public void requestPromotionActivity(String id, int code, Handler handler) {
        XmlRequestBuilder r = build("getPromotionActivity");
        r.addElement("id", id);
        send(r, code, handler);
    }

    public void fetchPromotions(int offset, int count, String type, int code, Handler handler) {
        XmlRequestBuilder r = build("getPromotions");
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        r.addElement("type", type);
        send(r, code, handler);
    }

    /**
     * type 0, 1, 2: rob-number, open-server and gift lists.
     */
    public void requestRobList(int offset, int count, int type, int code, Handler handler) {
        XmlRequestBuilder r = build("getRobList");
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        r.addElement("type", String.valueOf(type));
        send(r, code, handler);
    }

    /**
     * The user's own promotions: type 0 rob numbers, 1 gifts.
     */
    public void requestPromotionList(int type, int offset, int count, int code, Handler handler) {
        XmlRequestBuilder r = build("getPromotionList");
        r.addElement("type", String.valueOf(type));
        r.addElement("offset", String.valueOf(offset));
        r.addElement("count", String.valueOf(count));
        send(r, code, handler);
    }

    /**
     * Grabs a number (type 0) or a gift (type 1) of the promotion id.
     */
    public void requestRob(int type, String id, int code, Handler handler) {
        XmlRequestBuilder r = build("rob");
        r.addElement("type", String.valueOf(type));
        r.addElement("id", id);
        send(r, code, handler);
    }

    public void requestLoginState(String type, int code, Handler handler) {
        XmlRequestBuilder r = build("getLoginState");
        r.addElement("type", type);
        send(r, code, handler);
    }

    // ---- user ----

    public void submitFeedback(int type, String deviceInfo, String content, int code, Handler handler) {
        XmlRequestBuilder r = build("submitFeedback");
        r.addElement("type", String.valueOf(type));
        r.addElement("deviceInfo", deviceInfo);
        r.addElement("content", content);
        send(r, code, handler);
    }

    public void checkIn(int code, Handler handler) {
        send(build("checkIn"), code, handler);
    }

    public void modifyNickname(String nickname, int code, Handler handler) {
        XmlRequestBuilder r = build("modifyNickname");
        r.addElement("nickname", nickname);
        send(r, code, handler);
    }

    // ---- images ----

    public void getPageWithGroup(String url, int code, int groupId, Handler handler) {
        httpManager.getPageWithGroup(url, code, groupId, handler);
    }

    public void requestImage(String url, int code, Handler handler) {
        httpManager.getPage(url, code, handler);
    }

    public void downloadIcon(String packageName, boolean useCache, int code, Handler handler) {
        httpManager.getPageWithCache(HttpManager.gameApiUrl + "icon/" + packageName, useCache, code, handler);
    }

    // ---- cached replies in cache/apicache ----

    private static String readText(String path) {
        return FileUtil.readFileText(new File(path));
    }

    public ArrayList<AppInfo> loadCachedList(Context context, String path) {
        return XmlParser.parseAppList(readText(path), context);
    }

    public ArrayList<EntryBase> getCachedEntries(Context context, String path) {
        return XmlParser.parseObjectList(readText(path), context);
    }

    public AppGroup getCachedGroup(Context context, String path) {
        return XmlParser.parseColumn(readText(path), context);
    }

    public ArrayList<CategoryInfo> loadCachedCategories(Context context, String path) {
        return XmlParser.parseFileListAlt(readText(path));
    }

    public ArrayList<PromotionInfo> readCache(Context context, String path) {
        return XmlParser.parsePromotions(readText(path), context);
    }

    public ArrayList<AppInfo> loadCachedAppList(Context context, String path) {
        return XmlParser.parseNewsApps(readText(path), context);
    }

    public ArrayList<AppInfo> loadCachedAdList(Context context, String path) {
        return XmlParser.parseNewsAdList(readText(path), context);
    }

    public ArrayList<AppInfo> loadQianghaoCache(Context context, String path) {
        return XmlParser.parseRobApps(readText(path), context);
    }

    public ArrayList<AppInfo> loadServerCache(Context context, String path) {
        return XmlParser.parseServerApps(readText(path), context);
    }

    public ArrayList<AppInfo> loadGiftCache(Context context, String path) {
        return XmlParser.parseGiftApps(readText(path), context);
    }
}
