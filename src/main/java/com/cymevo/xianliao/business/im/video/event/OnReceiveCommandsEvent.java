/*
 * Delivers a room command to JS as onReceiveCommands, wrapping the sender id, sender name, content
 * and room id in a nested command map.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnReceiveCommandsEvent extends Event<OnReceiveCommandsEvent> {

    String fromUserId, content, roomId, fromUserName;

    /**
     * The argument order is user id, user name, content, room id. Swapping these strings compiles
     * fine but mislabels the fields sent to JS.
     */
    public OnReceiveCommandsEvent(int viewTag, String fromUserId,String fromUserName, String content, String roomId) {
        super(viewTag);
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.content = content;
        this.roomId = roomId;
    }

    @Override
    public String getEventName() {
        return "onReceiveCommands";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("uid", fromUserId);
        eventData.putString("name", fromUserName);
        eventData.putString("content", content);
        eventData.putString("roomId", roomId);

        // Wrapping gives the payload the shape {command: {uid, name, content, roomId}}.
        WritableMap resultData = Arguments.createMap();
        resultData.putMap("command", eventData);
        return resultData;
    }
}
