package com.zendalia.data.net;

/**
 * How NetClient queues a request: addnew always queues it, updateold replaces a queued request of
 * the same name.
 */
public enum RequestMode {
    addnew, updateold
}
