// Stand-in for the account SDK's pending result of an asynchronous call.
package com.zalrelor.uac.android.api;

public interface ResultFuture<T> {
    /**
     * Blocks until the call finishes; returns the result, or null after an error or a cancel.
     * Must not be called on the thread the callbacks are delivered on.
     */
    T getResult();
}
