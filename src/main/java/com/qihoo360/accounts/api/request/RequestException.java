/*
 * Checked exception carrying a numeric error code alongside the message; the code is fixed at
 * construction and is what AsyncRequestBase and RequestBase hand to onError.
 */
package com.qihoo360.accounts.api.request;

public class RequestException extends Exception {
    private static final long serialVersionUID = 7698630310529292336L;

    private final int errorCode;

    public RequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RequestException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
