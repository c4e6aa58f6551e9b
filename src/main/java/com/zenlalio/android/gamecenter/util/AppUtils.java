/*
 * Helpers for the game center UI: they fetch and install APKs, check and launch installed
 * packages, format counts, scores, text and dates for display, send a clicked list entry to its
 * detail screen, and check network and location state. Six methods need an AppUtils instance:
 * parseFileName, installApk, downloadBytes, readStream, isPackageInstalled and launchApp. The rest
 * are static. parseFileName fills and returns one FileNameInfo held by the instance. downloadBytes
 * passes the response stream to readStream, which reads it to the end and closes it.
 * handleItemClick reports the click through OnlineManager, starts an activity chosen by the entry
 * type, then logs an analytics event through AppDataAgent.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.shapes.RoundRectShape;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailOpenService;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Author;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.appdata.AppDataAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

    public static final String HTML_CONTENT_TYPE = "text/html; charset=UTF-8";

    /**
     * One shared holder that parseFileName overwrites on every call. Each result it returns is
     * this same object, so a later call changes values a caller still holds.
     */
    private FileNameInfo fileNameInfo = new FileNameInfo();

    /***文件名的信息*/
    public class FileNameInfo {

        public String name;

        public String baseName;

        /**
         * Includes the leading dot, for example ".apk".
         */
        public String extension;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

    }

    /**解析URL，获取文件名*/
    public FileNameInfo parseFileName(String url) {
        // Stays null when url is null or when a substring call throws, so callers get null for
        // both cases.
        FileNameInfo fnInfo = null;
        try {
            if (url != null) {
                // For "/dl/game.apk" the three setters store "game.apk", "game" and ".apk". A url
                // with no dot, or whose last slash comes after its last dot, makes a later
                // substring throw. In that case the fields set before the failure stay changed and
                // null is returned.
                fileNameInfo.setName(url.substring(url.lastIndexOf("/") + 1));
                fileNameInfo.setBaseName(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
                fileNameInfo.setExtension(url.substring(url.lastIndexOf(".")));
                fnInfo = fileNameInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fnInfo;
    }

    /***安装*/
    public void installApk(Context ctx, File file) {
        // A null file starts nothing.
        if (null != file) {
            Intent intent = new Intent();
            // NEW_TASK is needed because ctx may be a non-Activity context. Starting an activity
            // from such a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The package-archive MIME type makes the system route the file URI to its package
            // installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        }
    }

    /***下载出来byte数组*/
    public byte[] downloadBytes(String path) throws Exception {
        // Only status 200 yields data. Any other status returns null, and failures to connect or
        // read throw to the caller.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setRequestMethod("GET");
        // Six-second connect timeout. No read timeout is set here.
        conn.setConnectTimeout(6 * 1000);
        try {
            if (conn.getResponseCode() == 200) {
                InputStream inStream = conn.getInputStream();
                byte[] bt = readStream(inStream);
                return bt;
            }
            return null;
        } finally {
            // Runs on every path, including the null return and exceptions, so the connection is
            // always released.
            conn.disconnect();
        }
    }

    /***从输入流中读出byte数组*/
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. The whole
        // body is then held in memory.
        byte[] bts = new byte[1024];
        int len = 0;
        while ((len = inStream.read(bts)) != -1) {
            bout.write(bts, 0, len);
        }
        bout.close();
        // Closes the caller's stream after a full read. Callers must not reuse it.
        inStream.close();
        return bout.toByteArray();
    }

    /**
     * @Title: isPackageInstalled
     * @Description: 验证包是否已经安装
     * @param pkgName=包名
     * @return true or false true=已经安装
     */
    public boolean isPackageInstalled(Context ctx, String pkgName) {
        boolean isPackageInstalled = false;
        try {
            // The literal-first equalsIgnoreCase does not throw on null. A null name falls through
            // to the null test, so both null and "" give false.
            if ("".equalsIgnoreCase(pkgName) || pkgName == null) {
                isPackageInstalled = false;
            } else {
                // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
                // Unknown names throw NameNotFoundException, which maps to false.
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pkgName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (info != null) {
                    isPackageInstalled = true;
                } else {
                    isPackageInstalled = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            isPackageInstalled = false;
        }
        return isPackageInstalled;
    }

    /**启动应用**/
    public void launchApp(Context ctx, String pkgName) {
        try {
            if (pkgName == null) {
                // A null package name shows a toast and starts nothing.
                Toast.makeText(ctx, "open asset error", Toast.LENGTH_LONG).show();
            } else {
                PackageManager pm = ctx.getPackageManager();
                Intent intent = new Intent();
                // Returns null for a package with no launcher entry. The next line then throws,
                // and the catch below prints it, so nothing starts.
                intent = pm.getLaunchIntentForPackage(pkgName);
                // NEW_TASK lets a non-Activity context launch the other app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description：转化安装次数
     */
    public static String formatDownloadCount(int downloadCount, Context mContext) {
        String downlodscount = null;
        // Any count of 1500 or less, including zero and negatives, is shown as "1500+".
        if (downloadCount >= 1500 && downloadCount != 1500) {
            // From 1501 to 9999 the text comes from StringUtil.formatCount.
            if (1500 < downloadCount && downloadCount < 10000) {
                downlodscount = StringUtil.formatCount(String.valueOf(downloadCount));
            } else if (downloadCount < 100000000) {
                // Integer division drops the remainder: 123456 becomes 12, followed by the
                // ten-thousand unit string.
                downloadCount = downloadCount / 10000;
                downlodscount = downloadCount + mContext.getString(R.string.downlods_tenthousand);
            } else if (downloadCount >= 100000000) {
                // Counts of 100000000 or more are shown in hundred millions with at most one
                // decimal: 250000000 gives "2.5" plus the unit string.
                final double count = downloadCount / 1E08;
                downlodscount = new DecimalFormat("#.#").format(count)
                        + mContext.getString(R.string.downloads_hundredmillion);
            }
        } else {
            downlodscount = "1500+";
        }
        return downlodscount;
    }

    /**
     * @Description: 处理应用评分
     */
    public static float normalizeScore(float score) {
        float result = score;

        // The difference is narrowed to float and compared with a tiny epsilon. A score at or
        // below about 2.9 is raised to 3.0, and so is NaN, since the comparison is false: 2.5
        // becomes 3.0, while 4.2 stays 4.2.
        if (!((float) (score - 2.9) > 1e-07F)) {
            result = 3.0f;
        }
        return result;
    }

    public static String truncate(String value, int limit) {
        String result;
        // Null and "" both give null, not "".
        if (TextUtils.isEmpty(value)) {
            result = null;
        } else {
            if (value.length() > limit) {
                // Keeps the first limit characters: ("abcdef", 3) gives "abc".
                result = value.substring(0, limit);
            } else {
                result = value;
            }
        }
        return result;
    }

    public static String formatDate(long timestamp) {
        final String pattern = "yyyy-MM-dd";
        // Builds a new formatter per call, in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timestamp));
    }

    public static void setLevelVisibility(String level, ImageView star1, ImageView star2, ImageView star3) {
        // An empty or null level hides all three stars but keeps their space (INVISIBLE).
        if (TextUtils.isEmpty(level)) {
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            int l = 0;
            try {
                // A non-numeric level throws here. The catch leaves the three views in whatever
                // state they had.
                l = Integer.parseInt(level);
                // Levels 1 to 7 each pick a fixed set of visible stars and collapse the rest with
                // GONE. Level 0 and any other number hide all three with INVISIBLE, so the layout
                // keeps their space.
                switch (l) {
                    case 7:
                        star1.setVisibility(View.VISIBLE);
                        star2.setVisibility(View.VISIBLE);
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        star1.setVisibility(View.GONE);
                        star2.setVisibility(View.VISIBLE);
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        star1.setVisibility(View.VISIBLE);
                        star2.setVisibility(View.VISIBLE);
                        star3.setVisibility(View.GONE);
                        break;
                    case 4:
                        star1.setVisibility(View.GONE);
                        star2.setVisibility(View.VISIBLE);
                        star3.setVisibility(View.GONE);
                        break;
                    case 3:
                        star1.setVisibility(View.VISIBLE);
                        star2.setVisibility(View.GONE);
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        star1.setVisibility(View.GONE);
                        star2.setVisibility(View.GONE);
                        star3.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        star1.setVisibility(View.VISIBLE);
                        star2.setVisibility(View.GONE);
                        star3.setVisibility(View.GONE);
                        break;
                    case 0:
                    default:
                        star1.setVisibility(View.INVISIBLE);
                        star2.setVisibility(View.INVISIBLE);
                        star3.setVisibility(View.INVISIBLE);
                        break;
                }
            } catch (Exception e) {
                l = 0;
                e.printStackTrace();
            }
        }
    }

    public static void handleItemClick(int type, EntryBase entry, Context mContext, String pageId, int position) {
        // entry is dereferenced here before any branch, so it must be non-null for every type.
        AppInfo app = entry.app;
        String appName = null;
        Intent intent;
        // Type codes: 1 app, 2 special category, 3 gift, 4 rob, 5 open service, 6 author, 7
        // promotion. Other values start nothing but still reach the analytics step.
        if (type == 1) { //app
            if (entry != null) {
                OnlineManager.getInstance(mContext).reportAppClick(app.id);
                String showState = app.showDetail;
                // The detail screen opens only when showDetail is the string "1". Otherwise the
                // click is reported but appName stays null.
                if (TextUtils.equals(showState, String.valueOf(1))) {
                    // Marks where the detail was opened from: 101 for "homesub" and 103 for
                    // "netgame". Other pages keep the existing sourceType.
                    if (pageId != null && pageId.equals("homesub")) {
                        app.sourceType = 101;
                    } else if (pageId != null && pageId.equals("netgame")) {
                        app.sourceType = 103;
                    }
                    appName = app.name;
                    intent = new Intent();
                    intent.setClassName(mContext, VpiDetailApp.class.getName());
                    intent.putExtra("extra_app", app);
                    mContext.startActivity(intent);
                }
            }
        } else if (type == 2) { // special category
            CategoryInfo category = entry.category;
            final String publish_game_count = String.valueOf(category.appCount);
            final String publish_date = category.date;
            appName = category.name;
            int id = category.categoryId;
            // 点击专题,保存当天记录
            String date = DateUtils.getDateStamp();
            // Stores today's stamp, so code reading "browse_special_state" can tell the special
            // was browsed today.
            PreferenceUtil.putString(mContext, "browse_special_state", date);
            OnlineManager.getInstance(mContext).reportClick(0, id);
            intent = new Intent();
            intent.setClassName(mContext, ActivityListApp.class.getName());
            intent.putExtra("_id", id);
            intent.putExtra("label", appName);
            intent.putExtra("showTitleBar", true);
            intent.putExtra("ranking_type", "zhuanti");
            intent.putExtra("type", "app.list.category");
            intent.putExtra("fromPage", "Category");
            // The extras from here through game_count fill the special header in ActivityListApp,
            // with the icon, browse count, title, date and game count.
            intent.putExtra("header", true);
            intent.putExtra("IsShowSpecialHeader", true);
            /* 专题头部的信息, 旨在显示专题的具体信息  */
            intent.putExtra("imageUrl", category.iconUrl);
            intent.putExtra("browser_number", String.valueOf(category.browseCount));
            intent.putExtra("special_intro", category.name);
            intent.putExtra("publish_date", publish_date);
            intent.putExtra("game_count", String.valueOf(publish_game_count)); // 该专题所含有的游戏数
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (type == 3) {// gift
            appName = entry.app.giftId;
            intent = new Intent();
            intent.setClassName(mContext, RobDetailGift.class.getName());
            intent.putExtra("extra_app", app);
            // The "type" extra differs per detail screen: 0 for gift, 2 for rob, 1 for open
            // service, and 2 for promotion below.
            intent.putExtra("type", 0);
            mContext.startActivity(intent);
        } else if (type == 4) {// rob
            appName = entry.app.robId;
            intent = new Intent();
            intent.setClassName(mContext, RobDetailActivity.class.getName());
            intent.putExtra("extra_app", app);
            intent.putExtra("type", 2);
            mContext.startActivity(intent);
        } else if (type == 5) {// open service
            appName = entry.app.openServiceId;
            intent = new Intent();
            intent.setClassName(mContext, RobDetailOpenService.class.getName());
            intent.putExtra("extra_app", app);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        } else if (type == 6) {// author
            Author author = entry.author;
            Intent authorIntent = new Intent(mContext, WebActivity.class);
            // The author's nickname is passed as the "url" extra of WebActivity.
            authorIntent.putExtra("url", author.nickname);
            mContext.startActivity(authorIntent);
        } else if (type == 7) {// promotion
            PromotionInfo promotion = entry.section;
            appName = promotion.title;
            Intent promotionIntent = new Intent(mContext, PromotionDetailActivity.class);
            promotionIntent.putExtra("extra_promotion", promotion);
            promotionIntent.putExtra("type", 2);
            mContext.startActivity(promotionIntent);
        }
        // for statics
        Map<String, String> map = new HashMap<String, String>();
        map.put("position", String.valueOf(position));
        map.put("appName", appName);
        // Only the "homesub" and "netgame" pages send an event. Other pageIds skip analytics.
        if (pageId != null && pageId.equals("homesub")) {
            AppDataAgent.onEvent(mContext, "homesublook", map);
        } else if (pageId != null && pageId.equals("netgame")) {
            AppDataAgent.onEvent(mContext, "netadlook", map);
        }
    }

    /**
     * @Title: isNetworkConnected
     * @Description: 验证网络是否联通
     * @return true-联网，false-无网络
     */
    public static boolean isNetworkConnected(Context cont) {
        boolean iswifiConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Returns true at the first network of any type in the CONNECTED state. A null
                // manager or a null array gives false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        iswifiConnected = true;
                        return iswifiConnected;
                    }
                }
            }
        }
        return iswifiConnected;
    }

    /**
     * @Title: isLocationEnabled
     * @Description: 验证位置信息是否打开
     * @return true-已开启，false-未开启
     */
    public static boolean isLocationEnabled(Context cont) {
        LocationManager lm = (LocationManager) cont.getSystemService(Context.LOCATION_SERVICE);
        // Lists only enabled providers. Location counts as on when at least one is enabled.
        List<String> accessibleProviders = lm.getProviders(true);
        if (null == accessibleProviders || accessibleProviders.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @Title: isOnline
     * @Description: 验证当前网络是否联通，或移动网络类型是否为UMTS
     */
    public static boolean isOnline(Context cont) {
        ConnectivityManager cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
        // true when the active network is connected, or when the phone reports the UMTS network
        // type whatever the connection state.
        if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
                || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            return true;
        }
        return false;
    }

    /**
     * 当前WIFI链接状态，是否已连接
     * 
     * @return true-Connected false-disconnect
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Looks only at the type of the active network, not its connection state. No active
        // network gives false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    public static RoundRectShape createRoundRectShape(Context context, float cornor) {
        // A zero, negative or NaN radius falls back to 5 before DensityUtil.dip2px is applied.
        if (!(cornor > 0)) {
            cornor = 5;
        }
        cornor = DensityUtil.dip2px(context, cornor);
        // RoundRectShape takes x and y radii for each of the four corners, so eight equal values
        // give uniform rounding. The null inset makes the shape solid.
        float[] outerR = new float[] { cornor, cornor, cornor, cornor, cornor, cornor, cornor, cornor };
        RoundRectShape roundRect = new RoundRectShape(outerR, null, null);
        return roundRect;
    }
}
