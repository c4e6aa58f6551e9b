package com.zendalia.data.net;

/**
 * Always allows the task to be resent.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public boolean isAllowed() {
        return true;
    }
}
