/*
 * Holds one upload's byte counts. The upload thread sets them through the package-private update,
 * and other threads read them through the volatile fields.
 */
package com.cymevo.xianliao.network.upload;

/**
 * Progress of one upload task.
 */
public class UploadInfo {

    private final String taskKey;
    private volatile long uploadLength;
    private volatile long totalLength;

    public UploadInfo(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }

    /**
     * Share of the body sent, 0 to 1.
     */
    public float getProgress() {
        // A total of 0 or below gives 0.
        return totalLength > 0 ? (float) uploadLength / totalLength : 0f;
    }

    void update(long uploadLength, long totalLength) {
        this.uploadLength = uploadLength;
        this.totalLength = totalLength;
    }
}
