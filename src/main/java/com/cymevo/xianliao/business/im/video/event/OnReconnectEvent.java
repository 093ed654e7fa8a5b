/*
 * Reports a reconnection to JS as onReconnect, carrying code, message and type unless code is -1.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnReconnectEvent extends ErrorEvent<OnReconnectEvent> {

    public OnReconnectEvent(int viewTag, int code, String message, String type) {
        super(viewTag, code, message, type);
    }

    @Override
    public String getEventName() {
        return "onReconnect";
    }
}
