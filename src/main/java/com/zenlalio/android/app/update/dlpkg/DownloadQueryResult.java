package com.zenlalio.android.app.update.dlpkg;

/**
 * query result
 * 
 */
public class DownloadQueryResult {
    //task id
    private int taskId;
    //task state: 1:finished 2.active 0:not exist
    private int state;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
