/*
 * Holds the server hosts as mutable static strings, plus String.format templates built by
 * appending an API path and query to baseUrl or wapUrl. Callers fill the %s and %d placeholders in
 * template order. The templates copied baseUrl's value when they were concatenated, so setBaseUrl
 * and restoreDefaults reassign baseUrl and then call rebuildUrls to recompute the eleven
 * baseUrl-based templates. The two wapUrl page templates and the log and report hosts are not
 * recomputed.
 */
package com.zendalia.data.common;

public final class ApiUrls {

    public static String baseUrl = "http://data.sdk-service.example";
    public static String wapUrl = "http://data.sdk-service.example/wap/";
    public static String logUrl = "http://log.sdk-service.example";
    // host of the monitor's reports (activation, installed apps, start time, downloads)
    public static String reportUrl = "http://api.sdkserver.example";

    /**
     * from is a %d, so callers must pass an integer there; a String argument makes String.format
     * throw IllegalFormatConversionException.
     */
    public static String articleByIdUrl =  baseUrl + "/api/article/getbyid?id=%s&app_id=%s&channel_id=%s&from=%d";

    public static String articleByPackageUrl =  baseUrl + "/api/article/getbypackage?type=%d&thumb=%d&package=%s&game_name=%s&pn=%d&rn=%d&from=%d";

    /**
     * tag comes between package and game_name here, while videoByPackageTagUrl puts it after
     * game_name, so the two tag templates take their arguments in different orders.
     */
    public static String articleByPackageTagUrl =  baseUrl + "/api/article/getbypackage?type=%d&thumb=%d&package=%s&tag=%s&game_name=%s&pn=%d&rn=%d&from=%d";

    /**
     * game_name comes before package here, the reverse of the article templates.
     */
    public static String searchByPackageUrl =  baseUrl + "/api/search/query?game_name=%s&package=%s&type=%d&q=%s&pn=%d&rn=%d&from=%d";

    public static String searchUrl =  baseUrl + "/api/search/query?type=%d&q=%s&pn=%d&rn=%d&from=%d";
    
    public static String videoByIdUrl =  baseUrl + "/api/video/getbyid?id=%s&app_id=%s&channel_id=%s&from=%d";

    public static String videoByPackageTagUrl =  baseUrl + "/api/video/getbypackage?thumb=%d&package=%s&game_name=%s&tag=%s&pn=%d&rn=%d&from=%d";
    
    public static String videoByPackageUrl =  baseUrl + "/api/video/getbypackage?thumb=%d&package=%s&game_name=%s&pn=%d&rn=%d&from=%d";

    public static String gameResourceCountUrl =  baseUrl + "/api/game/getrescnt?package=%s&app_id=%s&channel_id=%s";

    public static String albumDetailUrl =  baseUrl + "/api/album/getdetailbyid?id=%s&app_id=%s&channel_id=%s&pn=%d&rn=%d&from=%d";

    public static String albumListUrl =  baseUrl + "/api/album/getalbumlist?pn=%d&rn=%d&from=%d";

    /**
     * Built from wapUrl, so setBaseUrl leaves this and videoDetailPageUrl unchanged.
     */
    public static String videoPageUrl =  wapUrl + "video.html?package=%s";

    public static String videoDetailPageUrl =  wapUrl + "video_detail.html?video_id=%s";

    /**
     * Resets only baseUrl. A value assigned to wapUrl, logUrl or reportUrl stays in place.
     */
    public static void restoreDefaults() {
        baseUrl = "http://data.sdk-service.example";
        rebuildUrls();
    }
    /**
     * The url is used verbatim. A trailing slash gives a double slash before /api.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        rebuildUrls();
    }
    /**
     * Must repeat the initializer expressions above exactly; a template edited in only one place
     * switches to the other form after the first setBaseUrl or restoreDefaults call.
     */
    private static void rebuildUrls() {
        articleByIdUrl =  baseUrl + "/api/article/getbyid?id=%s&app_id=%s&channel_id=%s&from=%d";
        articleByPackageUrl =  baseUrl + "/api/article/getbypackage?type=%d&thumb=%d&package=%s&game_name=%s&pn=%d&rn=%d&from=%d";
        articleByPackageTagUrl =  baseUrl + "/api/article/getbypackage?type=%d&thumb=%d&package=%s&tag=%s&game_name=%s&pn=%d&rn=%d&from=%d";
        searchByPackageUrl =  baseUrl + "/api/search/query?game_name=%s&package=%s&type=%d&q=%s&pn=%d&rn=%d&from=%d";
        searchUrl =  baseUrl + "/api/search/query?type=%d&q=%s&pn=%d&rn=%d&from=%d";
        videoByIdUrl =  baseUrl + "/api/video/getbyid?id=%s&app_id=%s&channel_id=%s&from=%d";
        videoByPackageTagUrl =  baseUrl + "/api/video/getbypackage?thumb=%d&package=%s&game_name=%s&tag=%s&pn=%d&rn=%d&from=%d";
        videoByPackageUrl =  baseUrl + "/api/video/getbypackage?thumb=%d&package=%s&game_name=%s&pn=%d&rn=%d&from=%d";
        gameResourceCountUrl =  baseUrl + "/api/game/getrescnt?package=%s&app_id=%s&channel_id=%s";
        albumDetailUrl =  baseUrl + "/api/album/getdetailbyid?id=%s&app_id=%s&channel_id=%s&pn=%d&rn=%d&from=%d";
        albumListUrl =  baseUrl + "/api/album/getalbumlist?pn=%d&rn=%d&from=%d";
    }

}
