package com.zendalia.data.net;

/**
 * Decides whether a task may still be sent (and resent after a network failure).
 */
public interface RetryPolicy {
    boolean isAllowed();
}
