/*
 * Shared constants and process-wide settings for the account API: mutable static key, server and
 * proxy fields, response type tags, timeout and error codes, status strings and user-facing error
 * messages.
 */
package com.qihoo360.accounts.api;

public class ApiConstants {

    public static String APIKEY;

    public static String APISERVER;

    public enum ApiResponse {
        /**
         * int类型
         */
        RESPONSE_INT,
        /**
         * boolean类型
         */
        RESPONSE_BOOL,
        /**
         * 字符串
         */
        RESPONSE_STRING,

        /**
         * json类型
         */
        RESPONSE_JSONOBJECT
    }

    // 编码
    public static final String CHARSET_UTF8 = "UTF-8";

    // cookie
    public static final String HEADER_COOKIE = "Cookie";

    /**
     * Read by HttpGetRequest on every request; a proxy is used only when this is non-null and
     * proxyPort is non-zero, so leaving either unset gives a direct connection.
     */
    public static String proxyHost;

    public static int proxyPort;

    public static final String PARAM_Q = "Q";
    public static final String PARAM_T = "T";

    public static final int ERROR_SERVER_CONNECTION = 5010;
    public static final int ERROR_SERVER_DATA = 5011;

    public static final int DEFAULT_TIMEOUT = 20000;
    public static final int ERROR_CERTIFICATE_TIME = 20005;

    public static final String STATUS_FAILURE = "0";
    public static final String STATUS_SUCCESS = "1";

    // 错误消息
    public static final String ERROR_MESSAGE_1 = "网络异常，连接服务器时出错";
    public static final String ERROR_MESSAGE_2 = "证书错误(手机当前时间错误，请调整手机时间)";
    public static final String ERROR_MESSAGE_3 = "请求异常";
    public static final String ERROR_MESSAGE_4 = "无效的参数";
}
