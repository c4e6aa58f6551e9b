package com.zendalia.data.content.raw;

/**
 * Error code and message the server sent in an error body.
 */
public class ErrorResult {
    public int code;
    public String message;
}
