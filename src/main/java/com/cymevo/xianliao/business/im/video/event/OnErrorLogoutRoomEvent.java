/*
 * Error event sent to JS as onErrorLogoutRoom; it carries code, message and type unless code is
 * -1.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnErrorLogoutRoomEvent extends ErrorEvent<OnErrorLogoutRoomEvent> {

    public OnErrorLogoutRoomEvent(int viewTag, int code, String message, String type) {
        super(viewTag, code, message, type);
    }

    @Override
    public String getEventName() {
        return "onErrorLogoutRoom";
    }
}
