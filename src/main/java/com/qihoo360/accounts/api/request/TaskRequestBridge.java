/*
 * Adapts a RequestBase to BaseRequest by forwarding createRequest to the task that owns the fetch.
 */
package com.qihoo360.accounts.api.request;

class TaskRequestBridge extends BaseRequest {

    final RequestBase task;

    TaskRequestBridge(RequestBase task) {
        this.task = task;
    }

    @Override
    public Request createRequest() {
        return task.createRequest();
    }
}
