/*
 * Turns JSON response strings into model objects: category lists, app lists and details, comment
 * threads and plain string lists. Each parser reads fields by fixed keys and catches its own parse
 * exception, printing it. The list parsers then return whatever was built before the failure.
 * Paged parsers return an Object[2], with a count or next index in slot 0 and the list in slot 1.
 * App byte sizes are turned into display text with Formatter.formatFileSize using the passed
 * Context.
 */
package com.zenlalio.android.gamecenter.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.Comment;
import com.zenlalio.android.gamecenter.model.UpdateInfo;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * parentCatId picks a top-level entry of "cats": 8 and 30 both take the first entry and 40
     * takes the second; that entry's "children" become categories in array order.
     */
    public static ArrayList<CategoryInfo> parseCategories(String responseData, int parentCatId) {
        ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
        try {
            JSONObject jCategories = new JSONObject(responseData);
            JSONArray jCatArray = jCategories.getJSONArray("cats");
            JSONObject jSubCat = null;
            switch (parentCatId) {
                case 8:
                    jSubCat = (JSONObject) jCatArray.get(0);
                    break;
                    
                case 40:
                    jSubCat = (JSONObject) jCatArray.get(1);
                    break;
                    
                case 30:
                    jSubCat = (JSONObject) jCatArray.get(0);
                    break;
            }
            jCatArray = jSubCat.getJSONArray("children");
            CategoryInfo category;
            int length = jCatArray.length();
            for (int i = 0; i < length; i++) {
                jSubCat = jCatArray.getJSONObject(i);
                category = new CategoryInfo();
                // Each child needs all four keys; a missing one throws JSONException and ends the
                // loop, keeping the categories already added.
                category.categoryId = jSubCat.getInt("id");
                category.name = jSubCat.getString("name");
                category.description = jSubCat.getString("description");
                category.iconUrl = jSubCat.getString("iconUrl");
                categoryList.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }
    /**
     * Apps come from the "list" array; keys read with getX are required, while optInt and
     * optString fall back to 0 or "" when absent. Because the handler catches Exception, a bad
     * entry stops the loop and earlier apps are still returned.
     */
    public static ArrayList<AppInfo> parseAppList(Context context, String appList) {
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        try {
            JSONArray jAppArray = (new JSONObject(appList)).getJSONArray("list");
            int length = jAppArray.length();
            AppInfo appInfo;
            JSONObject jAppInfo;
            for (int i = 0; i < length; i++) {
                jAppInfo = jAppArray.getJSONObject(i);
                appInfo = new AppInfo();
                appInfo.id = jAppInfo.getInt("id");
                appInfo.name = jAppInfo.getString("name");
                appInfo.packageName = jAppInfo.getString("packageName");
                appInfo.size = jAppInfo.getInt("size");
                // The byte count becomes a short localized size string for display.
                appInfo.sizeText = Formatter.formatFileSize(context, appInfo.size);
                appInfo.versionName = jAppInfo.getString("versionName");
                appInfo.versionCode = jAppInfo.getInt("versionCode");
                appInfo.rating = (float) jAppInfo.getDouble("rating");
                appInfo.ratingCount = jAppInfo.getInt("ratingCount");
                appInfo.shortDesc = jAppInfo.getString("shorDesc");
                appInfo.downloadMax = jAppInfo.optInt("downloadMax");
                appInfo.downloadMin = jAppInfo.optInt("downloadMin");
                appInfo.iconUrl = jAppInfo.getString("iconUrl");
                appInfo.apkUrl = jAppInfo.getString("apkUrl");
                // pubkeyHash and lastUpdate are set only when present, so otherwise the AppInfo
                // fields keep their initial values.
                if (jAppInfo.has("pubkeyHash")) {
                    appInfo.pubkeyHash = jAppInfo.getString("pubkeyHash");
                }
                
                if (jAppInfo.has("lastUpdate")) {
                    appInfo.lastUpdate = jAppInfo.getString("lastUpdate");
                }
                appInfo.categoryName = jAppInfo.optString("categoryName");
                // The entry is parsed in full before this check, and apps with a null or empty
                // package name are dropped rather than returned.
                if (TextUtils.isEmpty(appInfo.packageName)) {
                    continue;
                }
                appInfoList.add(appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfoList;
    }

    /**
     * Reads a single app object at the top level and returns null on any JSONException instead of
     * a partly filled object, so callers must check for null.
     */
    public static UpdateInfo parseAppDetail(Context context, String appDetail) {
        UpdateInfo appDetailInfo = new UpdateInfo();
        try {
            JSONObject jAppInfo = new JSONObject(appDetail);
            appDetailInfo.id = jAppInfo.getInt("id");
            appDetailInfo.name = jAppInfo.getString("name");
            appDetailInfo.packageName = jAppInfo.getString("packageName");
            appDetailInfo.iconUrl = jAppInfo.getString("iconUrl");
            appDetailInfo.rating = (float) jAppInfo.getDouble("rating");
            appDetailInfo.ratingCount = jAppInfo.getInt("ratingCount");
            // Carriage returns are stripped, so "a\r\nb" becomes "a\nb".
            appDetailInfo.updateUrl = jAppInfo.getString("description").replaceAll("\r", "");
            appDetailInfo.size = jAppInfo.getInt("size");
            appDetailInfo.sizeText = Formatter.formatFileSize(context, appDetailInfo.size);
            // versionCode defaults to 0 when absent and must be set before the install-state
            // lookup below, which uses it.
            appDetailInfo.versionCode = jAppInfo.optInt("versionCode");
            appDetailInfo.versionName = jAppInfo.getString("versionName");
            appDetailInfo.lastUpdate = jAppInfo.getString("lastUpdate");
            appDetailInfo.apkUrl = jAppInfo.getString("apkUrl");
            appDetailInfo.developer = jAppInfo.getString("developer");
            // Runs only after packageName, versionCode and id are filled, because all three are
            // passed to getInstallState.
            appDetailInfo.resourcePath = ResourceUtils.getInstallState(context, appDetailInfo.packageName, appDetailInfo.versionCode, appDetailInfo.id);

            // snapshotUrls stays untouched when the key is absent or the array is empty; otherwise
            // each element is an object whose "url" fills the array in the same order.
            if (jAppInfo.has("snapshotUrls")) {
                JSONArray jSnapshots = jAppInfo.getJSONArray("snapshotUrls");
                int length = jSnapshots.length();
                if (length > 0) {
                    appDetailInfo.snapshotUrls = new String[length];
                    for (int i = 0; i < length; i++) {
                        JSONObject jSnapShot = jSnapshots.getJSONObject(i);
                        appDetailInfo.snapshotUrls[i] = jSnapShot.getString("url");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            appDetailInfo = null;
        }
        return appDetailInfo;
    }

    /**
     * Returns [totalCount, comments]. The list is stored in slot 1 before parsing, so it is never
     * null, while slot 0 stays null when totalCount is missing or the text does not parse.
     */
    public static Object[] parseCommentList(String commentList) {
        Object[] objs = new Object[2];
        ArrayList<Comment> comments = new ArrayList<Comment>();
        objs[1] = comments;
        try {
            JSONObject jCommentObj = new JSONObject(commentList);
            objs[0] = jCommentObj.getInt("totalCount");

            Comment comment = null;
            // replies are attached to the last top-level entry before them
            Comment lastComment = null;
            JSONArray jCommentArray = jCommentObj.getJSONArray("list");
            int length = jCommentArray.length();
            for (int i = 0; i < length; i++) {
                jCommentObj = jCommentArray.getJSONObject(i);
                comment = new Comment();
                comment.likeCount = jCommentObj.getInt("commentId");
                comment.content = jCommentObj.getString("deviceName");
                comment.liked = jCommentObj.getBoolean("isdelete");
                comment.avatarUrl = jCommentObj.getString("message");
                comment.createTime = jCommentObj.getLong("commentTime");
                // The entry's "type" value is kept in title and decides both the extra field read
                // and where the entry goes.
                comment.title = jCommentObj.getString("type");
                comment.replyCount = jCommentObj.getInt("userId");
                comment.nickname = jCommentObj.getString("userName");
                comment.deleted = jCommentObj.getBoolean("isMine");

                // Only "comment" entries carry a score and only "error" entries an errorType.
                if (StringUtil.isSameText(comment.title, "comment")) {
                    comment.score = jCommentObj.getDouble("score");
                }
                else if (StringUtil.isSameText(comment.title, "error")) {
                    comment.level = jCommentObj.getInt("errorType");
                }

                // "comment" and "error" entries are top level; a "reply" attaches to the latest of
                // them. A reply before any top-level entry, or any other type, is dropped. For
                // comment, reply, error, reply the list holds two entries with one reply each.
                if (StringUtil.isSameText(comment.title, "comment")) {
                    comments.add(comment);
                    lastComment = comment;
                } 
                else if (StringUtil.isSameText(comment.title, "error")) {
                    comments.add(comment);
                    lastComment = comment;
                } 
                else if (StringUtil.isSameText(comment.title, "reply") && lastComment != null) {
                    lastComment.addReply(comment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objs;
    }

    /**
     * Any Throwable is caught, so a missing "list" or bad text returns the strings gathered so
     * far, possibly none.
     */
    public static ArrayList<String> parseStringList(String data) {
        ArrayList<String> appNames = new ArrayList<String>();
        try {
            JSONObject jData = new JSONObject(data);
            JSONArray jAppNames = jData.getJSONArray("list");
            int length = jAppNames.length();
            for (int i = 0; i < length; i++) {
                appNames.add(jAppNames.getString(i));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appNames;
    }

   /**
    * For {"list":["a","b"]} this returns [a, b]; on failure it returns the items read before it.
    */
   public static ArrayList<String> parseStringItems(String data) {
        ArrayList<String> appNames = new ArrayList<String>();
        try {
            JSONObject jData = new JSONObject(data);
            JSONArray jAppNames = jData.getJSONArray("list");
            int length = jAppNames.length();
            for (int i = 0; i < length; i++) {
                appNames.add(jAppNames.getString(i));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appNames;
    }

    /**
     * Returns null for null input or a trimmed length of 2, such as "{}" or "[]", and also when
     * the text fails to parse. If "nextIndexStart" is missing, the array is already allocated, so
     * both slots come back null.
     */
    public static Object[] parseNextPageAppList(Context context, String nextPageAppList) {
        Object[] objs = null;
        
        if (nextPageAppList == null || nextPageAppList.trim().length() == 2) {
            return objs;
        }
        
        try {
            JSONObject jData = new JSONObject(nextPageAppList);
            ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
            
            objs = new Object[2];
            objs[0] = jData.getInt("nextIndexStart");
            objs[1] = appInfoList;

            JSONArray jAppList = jData.getJSONArray("list");
            int length = jAppList.length();
            JSONObject jAppInfo;
            AppInfo appInfo;
            for (int i = 0; i < length; i++) {
                jAppInfo = jAppList.getJSONObject(i);
                appInfo = new AppInfo();
                // Every key read with getX is required; a missing one ends the loop with the apps
                // added so far.
                appInfo.id = jAppInfo.getInt("id");
                appInfo.iconUrl = jAppInfo.getString("iconUrl");
                appInfo.name = jAppInfo.getString("name");
                appInfo.rating = (float) jAppInfo.getDouble("rating");
                appInfo.ratingCount = jAppInfo.getInt("ratingCount");
                appInfo.packageName = jAppInfo.getString("packageName");
                appInfo.versionName = jAppInfo.getString("versionName");
                appInfo.versionCode = jAppInfo.optInt("versionCode");
                appInfo.size = jAppInfo.getInt("size");
                appInfo.sizeText = Formatter.formatFileSize(context, appInfo.size);
                appInfo.shortDesc = jAppInfo.getString("shorDesc");
                appInfo.apkUrl = jAppInfo.getString("apkUrl");
                appInfo.lastUpdate = jAppInfo.getString("lastUpdate");
                if (appInfo.packageName != null) {
                    appInfoList.add(appInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return objs;
    }
    
    /**
     * Unlike the other list parsers, the top level here is a bare JSON array. Null input or a
     * trimmed length of 2 returns an empty list.
     */
    public static ArrayList<AppInfo> parseAppListWithOptionalDesc(Context context, String data, boolean needsDesc) {
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

        if (data == null || data.trim().length() == 2) {
            return appList;
        }

        try {
            JSONArray jAppList = new JSONArray(data);
            int length = jAppList.length();
            AppInfo appInfo;
            JSONObject jAppInfo;
            for (int i = 0; i < length; i++) {
                jAppInfo = jAppList.getJSONObject(i);
                appInfo = new AppInfo();
                // Any "exist" key, whatever its value, marks the app unavailable and skips the
                // detail fields.
                if (jAppInfo.has("exist")) {
                    appInfo.available = false;
                } 
                else {
                    appInfo.name = jAppInfo.getString("applicationName");
                    appInfo.developer = jAppInfo.getString("developer");
                    appInfo.price = (float) jAppInfo.getDouble("price");
                    appInfo.rating = (float) jAppInfo.getDouble("rating");
                    appInfo.versionName = jAppInfo.getString("versionName");
                    appInfo.versionCode = jAppInfo.optInt("versionCode");
                    appInfo.size = jAppInfo.getInt("size");
                    appInfo.sizeText = Formatter.formatFileSize(context, appInfo.size);
                    appInfo.lastUpdate = jAppInfo.getString("lastModifiedTime");
                    appInfo.available = true;
                }

                if (jAppInfo.has("pubkey_hash")) {
                    appInfo.pubkeyHash = jAppInfo.getString("pubkey_hash");
                }
                
                // Id and package name are read for both available and unavailable apps, so both
                // kinds need these keys.
                appInfo.id = jAppInfo.getInt("applicationId");
                appInfo.packageName = jAppInfo.getString("packageName");
                // The short description is read only when the caller asks for it and the key is
                // present.
                if (needsDesc && jAppInfo.has("shortDescription")) {
                    appInfo.shortDesc = jAppInfo.getString("shortDescription");
                }

                // Permission strings are copied in order into a new array sized to match.
                if (jAppInfo.has("permission")) {
                    JSONArray jPermission = jAppInfo.getJSONArray("permission");
                    int plength = jPermission.length();
                    appInfo.permissions = new String[plength];
                    for (int j = 0; j < plength; j++) {
                        appInfo.permissions[j] = jPermission.getString(j);
                    }
                }
                if (appInfo.packageName != null) {
                    appList.add(appInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return appList;
    }    
}
