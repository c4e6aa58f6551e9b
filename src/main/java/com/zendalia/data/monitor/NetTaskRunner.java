/*
 * Runnable that BaseTask starts on a new thread to call process on one request, keeping the owning
 * task alongside.
 */
package com.zendalia.data.monitor;

import com.zendalia.data.net.BaseRequest;

class NetTaskRunner implements Runnable {
    final BaseTask owner;
    final BaseRequest request;

    NetTaskRunner(BaseTask owner, BaseRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        request.process();
    }

}
