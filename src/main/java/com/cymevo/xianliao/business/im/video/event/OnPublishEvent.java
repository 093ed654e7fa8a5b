/*
 * Reports stream publishing results to JS as onPublish; the error fields are omitted while code is
 * -1.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnPublishEvent extends ErrorEvent<OnPublishEvent>{

    public OnPublishEvent(int viewTag) {
        super(viewTag);
    }

    public OnPublishEvent(int viewTag, int code, String message, String type) {
        super(viewTag, code, message, type);
    }

    @Override
    public String getEventName() {
        return "onPublish";
    }
}
