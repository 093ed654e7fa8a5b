/*
 * Reports a temporary connection break to JS as onTempBroken, carrying code, message and type
 * unless code is -1.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnTempBrokenEvent extends ErrorEvent<OnTempBrokenEvent> {

    public OnTempBrokenEvent(int viewTag, int code, String message, String type) {
        super(viewTag, code, message, type);
    }

    @Override
    public String getEventName() {
        return "onTempBroken";
    }
}
