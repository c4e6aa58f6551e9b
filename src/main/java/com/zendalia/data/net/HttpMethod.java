package com.zendalia.data.net;

/**
 * HTTP verb of a BaseRequest.
 */
public enum HttpMethod {
    Get, Post
}
