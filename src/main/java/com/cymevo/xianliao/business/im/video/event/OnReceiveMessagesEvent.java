/*
 * Forwards room chat messages to JS as onReceiveMessages. The message array is converted to a JS
 * array under the key messages.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;

import org.json.JSONArray;
import org.json.JSONException;

public class OnReceiveMessagesEvent extends Event<OnReceiveMessagesEvent> {

    private ZegoRoomMessage[] roomMessages;
    public OnReceiveMessagesEvent(int viewTag, ZegoRoomMessage[] messages) {
        super(viewTag);
        this.roomMessages = messages;

    }

    @Override
    public String getEventName() {
        return "onReceiveMessages";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // A null array leaves the event map empty.
        if (roomMessages != null) {
            Gson gson = new Gson();
            // Gson serialises the array directly as JSON array text; org.json then parses that
            // text so RNUtil can build the WritableArray.
            String arrayStr =  gson.toJson(roomMessages);
            try {
                JSONArray messagesJSONArray = new JSONArray(arrayStr);
                WritableArray rnArray = RNUtil.jsonArrayToWritableArray(messagesJSONArray);
                eventData.putArray("messages", rnArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return eventData;
    }
}
