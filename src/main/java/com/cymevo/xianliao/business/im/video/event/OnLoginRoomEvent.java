/*
 * Names the room-login result event "onLoginRoom", matching the event VideoChatRoomViewManager
 * exports to JavaScript.
 */
package com.cymevo.xianliao.business.im.video.event;

public class OnLoginRoomEvent extends ErrorEvent<OnLoginRoomEvent> {

    public OnLoginRoomEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onLoginRoom";
    }
}
