/*
 * Base for one network report. Subclasses build a BaseRequest, and execute tags it with this task
 * as its source. It then hands the request to the NetClient if one is set, or otherwise runs it on
 * a new thread. The retry policy, a DefaultRetryPolicy unless replaced, is read through
 * isRetryAllowed. setClient and setRetryPolicy affect only execute calls made after them.
 */
package com.zendalia.data.monitor;

import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.DefaultRetryPolicy;
import com.zendalia.data.net.NetClient;
import com.zendalia.data.net.RequestSource;
import com.zendalia.data.net.RetryPolicy;

public abstract class BaseTask implements RequestSource {
    // request builder
    protected abstract BaseRequest createRequest();

    /*****************************************************************************
     * request dispatcher not net thread
     ****************************************************************************/
    private void runInBackground(BaseRequest request) {
        // Each execute without a client starts a fresh thread, named by request.getThreadName.
        NetTaskRunner task = new NetTaskRunner(this, request);
        new Thread(task, request.getThreadName()).start();
    }

    private void notifyClient(BaseRequest request) {
        if (client != null)
            client.dispatch(request);
    }

    /*****************************************************************************
     * 通讯调度器
     ****************************************************************************/
    private NetClient client = null;

    public void setClient(NetClient client) {
        this.client = client;
    }

    /*****************************************************************************
     * 重试策略
     ****************************************************************************/
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    public void setRetryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
    }

    public boolean isRetryAllowed() {
        return retryPolicy.isAllowed();
    }

    /*****************************************************************************
     * execute
     ****************************************************************************/
    public void execute() {
        // createRequest is called once per execute, so repeated executes send separate requests.
        BaseRequest request = createRequest();
        request.setSource(this);
        if (client == null) {
            runInBackground(request);
        } else {
            notifyClient(request);
        }
    }
}
