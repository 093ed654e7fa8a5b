/*
 * Base React Native event for video-room errors. It holds an optional code, message and type,
 * serialises them into a map and sends that map to the JS view identified by the view tag.
 * Subclasses supply the event name and may append fields through addExtraMapData, which runs after
 * the error fields are written.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public abstract class ErrorEvent<T> extends Event {

    public static final String ERROR_TYPE_PUBLISH = "publish";
    public static final String ERROR_TYPE_PLAY = "play";
    public static final String ERROR_TYPE_CONNECT = "connect";
    public static final String ERROR_TYPE_KICK = "kick";
    public static final String ERROR_TYPE_ROOM = "room";
    public static final String ERROR_TYPE_TARGET = "target";

    /**
     * -1 means "no error": while code stays -1, serializeEventData writes none of code, message or
     * type.
     */
    private int code = -1;
    private String message = "";
    private String type = "";

    public ErrorEvent(int viewTag) {
        super(viewTag);
    }

    public ErrorEvent(int viewTag, int code, String message, String type) {
        super(viewTag);
        this.code = code;
        this.message = message;
        this.type = type;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    public WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // Message and type depend on the code alone. Setting only message or type on a -1 event
        // leaves both out of the map.
        if (code != -1) {
            eventData.putInt("code", code);
            eventData.putString("message", message);
            eventData.putString("type", type);
        }
        // The hook runs whether or not the error fields were written, so subclass data is always
        // included.
        addExtraMapData(eventData);
        return eventData;
    }

    /**
     * Hook for subclasses to add keys to the outgoing map; by default it adds nothing.
     */
    protected void addExtraMapData(WritableMap map) {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
