package com.zenlalio.android.app.update.model2;

/**
 * A push message received more than once: taskId is the message id, path the receive times (';'-joined),
 * chunkCount how often it came and progress whether it was reported.
 */
public class DownloadInfo {

    private Long taskId;

    private String path;

    private int chunkCount;

    private int progress;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
