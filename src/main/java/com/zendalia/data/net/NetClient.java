package com.zendalia.data.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one at a time on a single worker thread. A request whose source allows retry is
 * kept after a network failure and sent again by retryFailed().
 */
public class NetClient {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<BaseRequest> queued = new ArrayList<BaseRequest>();
    private final List<BaseRequest> failed = new ArrayList<BaseRequest>();

    public NetClient(Context context) {
    }

    /**
     * Queues the request. In updateold mode a still-queued request of the same name is dropped in
     * its favour.
     */
    public void dispatch(final BaseRequest request) {
        synchronized (this) {
            if (executor.isShutdown()) {
                return;
            }
            if (request.mode() == RequestMode.updateold) {
                removeByName(queued, request.getName());
                removeByName(failed, request.getName());
            }
            queued.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (NetClient.this) {
                    if (!queued.remove(request)) {
                        return; // replaced by a newer request of the same name
                    }
                }
                boolean sent = request.process();
                RequestSource source = request.getSource();
                if (!sent && source != null && source.isRetryAllowed()) {
                    synchronized (NetClient.this) {
                        failed.add(request);
                    }
                }
            }
        });
    }

    /** Sends again every request that failed for want of a network. */
    public void retryFailed() {
        List<BaseRequest> again;
        synchronized (this) {
            again = new ArrayList<BaseRequest>(failed);
            failed.clear();
        }
        for (BaseRequest request : again) {
            dispatch(request);
        }
    }

    public synchronized void shutdown() {
        queued.clear();
        failed.clear();
        executor.shutdownNow();
    }

    private static void removeByName(List<BaseRequest> list, String name) {
        Iterator<BaseRequest> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equals(name)) {
                it.remove();
            }
        }
    }
}
