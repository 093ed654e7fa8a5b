/*
 * Reports play results to JS as onPlay; the one-argument constructor gives an event with no error
 * fields.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnPlayEvent extends ErrorEvent<OnPlayEvent>{

    public OnPlayEvent(int viewTag) {
        super(viewTag);
    }

    public OnPlayEvent(int viewTag, int code, String message, String type) {
        super(viewTag, code, message, type);
    }

    @Override
    public String getEventName() {
        return "onPlay";
    }
}
