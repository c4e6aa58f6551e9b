/*
 * Adapts an AsyncRequestBase to StringHttpRequest by forwarding createRequest to the task, so the
 * task's request is used for the string fetch.
 */
package com.qihoo360.accounts.api.request;

class StringRequestBridge extends StringHttpRequest {

    final AsyncRequestBase task;

    StringRequestBridge(AsyncRequestBase task) {
        this.task = task;
    }

    @Override
    public Request createRequest() {
        return task.createRequest();
    }
}
