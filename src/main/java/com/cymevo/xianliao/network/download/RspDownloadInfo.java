/*
 * Holds the state and byte counts of one download task, with a fixed task key, url and target
 * path. The state and length setters and the constructor are package-private, so only classes in
 * this package create tasks or change them. The volatile fields let other threads read the newest
 * values.
 */
package com.cymevo.xianliao.network.download;

/**
 * State of one download task.
 */
public class RspDownloadInfo {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final String taskKey;
    private final String url;
    private final String targetPath;
    private volatile int state = NONE;
    private volatile long downloadLength;
    private volatile long totalLength;

    RspDownloadInfo(String taskKey, String url, String targetPath) {
        this.taskKey = taskKey;
        this.url = url;
        this.targetPath = targetPath;
    }

    public String getTaskKey() {
        return taskKey;
    }

    String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /**
     * Share of the file received, 0 to 1.
     */
    public float getProgress() {
        // With no known total, the result is 1 once the state is FINISH and 0 otherwise. For
        // example, 512 of 2048 bytes gives 0.25.
        return totalLength > 0 ? (float) downloadLength / totalLength : (state == FINISH ? 1f : 0f);
    }

    void setLength(long downloadLength, long totalLength) {
        this.downloadLength = downloadLength;
        this.totalLength = totalLength;
    }
}
