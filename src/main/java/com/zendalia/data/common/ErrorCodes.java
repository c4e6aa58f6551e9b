package com.zendalia.data.common;

/**
 * Error codes and messages the data tasks report when no server error body is available.
 */
public final class ErrorCodes {
    public static final int NETWORK_ERROR_CODE = -1;
    public static final String NETWORK_ERROR_MESSAGE = "network error";
    public static final int PARSE_ERROR_CODE = -2;
    public static final String PARSE_ERROR_MESSAGE = "parse error";

    private ErrorCodes() {
    }
}
