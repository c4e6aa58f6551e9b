/*
 * Defines string status values that report code can attach to outcomes such as success, failure,
 * cancellation, cleanup, expiry, root state and retry limits. Each is a compile-time constant that
 * Java inlines into its callers, so changing a value requires recompiling those callers.
 */
package com.zenlalio.android.app.update.report;

/**
 * Status codes used for reporting.
 */
public class StatusCodes {
    /**
     * Apart from STATUS_REMOVE_EXPIRED_UNCLICKED, each value matches its constant's name after the
     * STATUS_ prefix.
     */
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAIL = "FAIL";
    public static final String STATUS_NETWORK_EXCEPTION = "NETWORK_EXCEPTION";
    public static final String STATUS_INSTALL_FAIL = "INSTALL_FAIL";
    public static final String STATUS_SHUTDOWN_CLEAR = "SHUTDOWN_CLEAR";
    public static final String STATUS_USER_CLEAR = "USER_CLEAR";
    public static final String STATUS_DOWNLOAD_CANCEL = "DOWNLOAD_CANCEL";
    public static final String STATUS_DUPLICATE_MSG = "DUPLICATE_MSG";
    public static final String STATUS_INSUFFICIENT_SPACE = "INSUFFICIENT_SPACE";
    public static final String STATUS_USER_CLICKED = "USER_CLICKED";
    public static final String STATUS_NEED_NOT_MEET = "NEED_NOT_MEET";
    public static final String STATUS_SERVER_FORCE_DELETE = "SERVER_FORCE_DELETE";
    public static final String STATUS_REMOVE_EXPIRED_UNPROCESS = "REMOVE_EXPIRED_UNPROCESS";
    /**
     * Compare against this constant rather than retyping its value, whose letter case does not
     * follow the constant's name.
     */
    public static final String STATUS_REMOVE_EXPIRED_UNCLICKED = "REMOVE_EXPIRED_UNClICKED";
    public static final String STATUS_FATAL_QUIT = "FATAL_QUIT";
    public static final String STATUS_UNROOTED = "UNROOTED";
    public static final String STATUS_ROOTED = "ROOTED";
    public static final String STATUS_INSTALL_ACTIVATED_SUCCESS = "INSTALL_ACTIVATED_SUCCESS";
    public static final String STATUS_MAX_RETRY_COUNT = "MAX_RETRY_COUNT";
    public static final String STATUS_ALREADY_HANDLED = "ALREADY_HANDLED";
    public static final String STATUS_OTHER_EXCEPTION = "OTHER_EXCEPTION";
}
