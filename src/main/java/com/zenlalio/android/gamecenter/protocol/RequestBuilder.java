/*
 * Builds the JSON request bodies for the game center client, with each static method returning one
 * serialized object as a string. Most methods first call putCommonParams to add the API version
 * and the device identifier. They then set a "type" value naming the operation and add that
 * operation's own parameters, often a start/size pair. Any JSONException is printed and swallowed,
 * so every builder still returns a string, holding whichever fields were added before the failure.
 * The class keeps no state of its own; values read through the Context are the device UUID and the
 * client's installed version code.
 */
package com.zenlalio.android.gamecenter.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * Keys shared across requests; buildLogBlockRequest and buildLogAppRequest write the literal
     * "type", which is the same key as KEY_TYPE.
     */
    private static final String KEY_API_VERSION = "apiVer";
    private static final String KEY_GUID = "guid";
    private static final String KEY_TYPE = "type";

    /**
     * Callers run this before their own fields, so each request that uses it starts with apiVer
     * "1" and the device guid; if it throws, the caller's remaining puts are skipped and the
     * returned object holds only what was already added.
     */
    private static void putCommonParams(Context context, JSONObject json) throws JSONException {
        json.put(KEY_API_VERSION, "1");
        json.put(KEY_GUID, PackageUtils.getDeviceUuid(context));
    }

    /**
     * The category is a caller-given string under "cat"; start and size are passed through
     * unchanged, so any page arithmetic, such as start 20 with size 10 for the third page of ten,
     * is done by the caller.
     */
    public static String buildCategoryRequest(Context context, String type, String cat, int start,
            int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            // Unlike most builders below, the operation type here comes from the caller rather
            // than being fixed.
            json.put(KEY_TYPE, type);
            json.put("cat", cat);
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same fields as buildIdListRequest plus a caller-chosen "sort" string.
     */
    public static String buildSortedListRequest(Context context, String type, int id, String sort, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, type);
            json.put("id", id);
            json.put("sort", sort);
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Carries a numeric id together with the paging pair, with the operation named by the caller's
     * type.
     */
    public static String buildIdListRequest(Context context, String type, int id, int start,
            int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, type);
            json.put("id", id);
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Smallest paged request: only the common fields, the caller's type, and start and size.
     */
    public static String buildTypedListRequest(Context context, String type, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, type);
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The related list is keyed by package name, and startIndex is sent under the same "start" key
     * the other paged requests use.
     */
    public static String buildRelativeAppListRequest(Context context, String packageName,
            int startIndex, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.list.relative");
            json.put("package", packageName);
            json.put("start", startIndex);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildActiveListRequest(Context context, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "getActiveList");
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Carries no parameters beyond the common fields and the fixed type.
     */
    public static String buildWeeklyUpdateRequest(Context context) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "weekly.update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildWeeklyListRequest(Context context, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "weekly.list");
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The weekly id goes out under the all-lowercase key "weeklyid".
     */
    public static String buildWeeklyContentRequest(Context context, int weeklyId) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "weekly.content");
            json.put("weeklyid", weeklyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildHotSearchWordsRequest(Context context, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.hotSearchWords");
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Install and uninstall requests use the same package and versionCode keys and differ only in
     * their type value.
     */
    public static String buildInstallApkRequest(Context context, String packageName, int versionCode) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "client.installApk");
            json.put("package", packageName);
            json.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildUninstallApkRequest(Context context, String packageName, int versionCode) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "client.uninstallApk");
            json.put("package", packageName);
            json.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildFeaturedAppListRequest(Context context, int id,
            int start, int size, int status) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.list.featured");
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Start and size are fixed at 0 and 4, so callers cannot change how many banner items are
     * asked for.
     */
    public static String buildAppBannerRequest(Context context) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.list.banner");
            json.put("start", 0);
            json.put("size", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The URL is sent as a plain string value, and JSONObject escapes it when serialized.
     */
    public static String buildNewsContentRequest(Context context, String newsUrl) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "news.content");
            json.put("newsUrl", newsUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildActivityListRequest(Context context, int start, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "activity.list");
            json.put("start", start);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildActivityBannerRequest(Context context) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "activity.banner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Identifies the target only by its numeric commentId.
     */
    public static String buildCommentDeleteRequest(Context context, int commentId) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "comment.del");
            json.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * downloadInfo must hold at least four elements, read as start time, pending time, last-modify
     * time and percent at indexes 0 to 3; a shorter array throws ArrayIndexOutOfBoundsException,
     * which the JSONException handler does not catch, so it reaches the caller.
     */
    public static String buildBugReportRequest(Context context, int id, int errorType,
            long reportTime, String contactInfo, String feedbackInfo, String[] downloadInfo,
            String[] simInfo, String[] networkConnectInfo) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.reportBugs");
            json.put("id", id);
            json.put("errorType", errorType);
            json.put("reportTime", reportTime);
            json.put("contactInfo", contactInfo);
            json.put("feedbackInfo", feedbackInfo);
            // The download fields are grouped in a nested object stored under "downloadInfo".
            JSONObject jDownloadInfo = new JSONObject();
            jDownloadInfo.put("downloadStartTime", downloadInfo[0]);
            jDownloadInfo.put("downloadPendingTime", downloadInfo[1]);
            jDownloadInfo.put("downloadLastModifyTime", downloadInfo[2]);
            jDownloadInfo.put("downloadPercent", downloadInfo[3]);
            json.put("downloadInfo", jDownloadInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * This builder calls no putCommonParams, so the body has no apiVer or guid; the six string
     * arguments are written in parameter order under the keys msgid, model, phone, imei, ip and
     * type.
     */
    public static String buildDeviceInfoRequest(Context context, String deviceType, String deviceName, String clientVersion,
            String sdkVersion, String imei, String imsi) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgid", deviceType);
            json.put("model", deviceName);
            json.put("phone", clientVersion);
            json.put("imei", sdkVersion);
            json.put("ip", imei);
            json.put("type", imsi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Search paging uses the key "indexStart" instead of "start".
     */
    public static String buildAppSearchRequest(Context context, String query, int indexStart, int size) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.list.search");
            json.put("query", query);
            json.put("size", size);
            json.put("indexStart", indexStart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A positive id selects lookup by id; zero or a negative id sends the package name instead, so
     * id 0 with a package name produces "packagename" and no "id". The versioncode is this
     * client's own installed version, and the last field is always the string "0".
     */
    public static String buildAppDetailRequest(Context context, int id, String packageName) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "app.detail");
            if (id > 0)
                json.put("id", id);
            else
                json.put("packagename", packageName);
            json.put("versioncode", getVersionCode(context));
            json.put("iscoolpad", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Formats the screen rect as right x bottom, for example right 720 and bottom 1280 give
     * "720x1280".
     */
    private static String getScreenSize(Context context) {
        Rect rect = DeviceInfo.getScreenRect(context);
        return rect.right + "x" + rect.bottom;
    }

    /**
     * Looks up the package named by GameCenterConstants.PACKAGE_NAME and returns its versionCode
     * widened to long, or 0 when getPackageInfoOrNull finds nothing.
     */
    private static long getVersionCode(Context context) {
        PackageInfo packageInfo = PackageUtils.getPackageInfoOrNull(context.getPackageManager(),
                GameCenterConstants.PACKAGE_NAME);
        return (packageInfo != null) ? packageInfo.versionCode : 0;
    }
    
    /**
     * Sends the category as "categoryId" together with an integer "sortType" and the paging pair.
     */
    public static String buildAppsByCategoryRequest(Context context, int categoryID, int start, int size, int sortType) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "appbycategory");
            json.put("start", start);
            json.put("size", size);
            json.put("sortType", sortType);
            json.put("categoryId", categoryID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Produces a nested body: the outer object has type "log" and a time, "event" holds the event
     * name as its type, and "data" holds fromPage plus each optional id.
     */
    public static String buildLogEventRequest(Context context, String eventName, String pageName, int categoryId, int rankingType, int periodType, int appId) {
        JSONObject json = new JSONObject();
        try {
            putCommonParams(context, json);
            json.put(KEY_TYPE, "log");
            // The timestamp is wall-clock milliseconds taken when the request is built, not when
            // the event happened.
            json.put("time", System.currentTimeMillis());
            JSONObject subJson = new JSONObject();
            subJson.put(KEY_TYPE, eventName);
            JSONObject dataJson = new JSONObject();
            dataJson.put("fromPage", pageName);
            // -9999 marks a value that is left out of the event data
            if (appId != -9999) {
                dataJson.put("downloadAppId", appId);
            }
            if (categoryId != -9999) {
                dataJson.put("categoryId", categoryId);
            }
            if (rankingType != -9999) {
                dataJson.put("rankingType", rankingType);
            }
            if (periodType != -9999) {
                dataJson.put("periodType", periodType);
            }
            subJson.put("data", dataJson);
            json.put("event", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
   /**
    * data is stored as a string value, so JSON text passed in is sent escaped inside a string
    * rather than as a nested object; index is written as a long.
    */
   public static String buildLogBlockRequest(Context context, String data, long index) {
       JSONObject json = new JSONObject();
       try {
           putCommonParams(context, json);
           json.put("type", "log.block");
           json.put("data", data);
           json.put("index", index);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return json.toString();
   }
   
   /**
    * Same shape as buildLogBlockRequest with type "log.app", so a handler can tell the two kinds
    * of log apart only by type.
    */
   public static String buildLogAppRequest(Context context, String data, long index) {
       JSONObject json = new JSONObject();
       try {
           putCommonParams(context, json);
           json.put("type", "log.app");
           json.put("data", data);
           json.put("index", index);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return json.toString();
   }
}
