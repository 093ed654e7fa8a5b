package com.cymevo.xianliao.business.im.video;

/**
 * A received video call message as the JavaScript side gets it: when it was sent, who sent it,
 * and the call message itself as JSON. Ordered by send time.
 */
public class VideoSortMessage implements Comparable<VideoSortMessage> {

    private long sendTime;
    private long targetId;
    private String data;
    private String extra;

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int compareTo(VideoSortMessage other) {
        // Only send time counts; equal times compare as 0, and a stable sort such as
        // Collections.sort keeps their incoming order.
        return Long.compare(sendTime, other.sendTime);
    }
}
