// Stand-in for the account SDK's future: completes once, wakes getResult() and forwards to the listener.
package com.zalrelor.uac.android.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.common.util.LOG;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the outcome of one account call. The first outcome completes the future; later ones
 * are ignored. The listener, if any, is called on the given handler, or on the main looper when
 * the handler is null.
 */
public class ResultFutureHandler implements ResultFuture<Bundle>, OnResultListener {
    private static final String TAG = "ResultFutureHandler";

    private final String prefix;
    private final Handler handler;
    private final OnResultListener listener;
    private final CountDownLatch done = new CountDownLatch(1);
    private Bundle result = null;

    public ResultFutureHandler(String prefix, Handler handler, OnResultListener listener) {
        this.prefix = prefix;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public Bundle getResult() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        synchronized (this) {
            return result;
        }
    }

    private synchronized boolean complete(Bundle data) {
        if (done.getCount() == 0) {
            return false;
        }
        result = data;
        done.countDown();
        return true;
    }

    @Override
    public void onResult(final Bundle data) {
        if (!complete(data)) {
            return;
        }
        LOG.d(TAG, prefix + " result: " + data);
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onResult(data);
                }
            });
        }
    }

    @Override
    public void onError(final ErrInfo err) {
        if (!complete(null)) {
            return;
        }
        LOG.d(TAG, prefix + " error: " + err.code + " " + err.getMessage());
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(err);
                }
            });
        }
    }

    @Override
    public void onCancel() {
        if (!complete(null)) {
            return;
        }
        LOG.d(TAG, prefix + " canceled");
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }
}
