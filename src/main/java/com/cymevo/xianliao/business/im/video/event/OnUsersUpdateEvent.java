/*
 * Sends changes in the room's user states to JS as onUsersUpdate. The states are converted into a
 * JS array under the key users.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class OnUsersUpdateEvent extends Event<OnUsersUpdateEvent> {

    private ZegoUserState[] zegoUserStates;
    public OnUsersUpdateEvent(int viewTag, ZegoUserState[] states) {
        super(viewTag);
        this.zegoUserStates = states;

    }

    @Override
    public String getEventName() {
        return "onUsersUpdate";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // A null states array leaves the event map empty.
        if (zegoUserStates != null) {
            try {
                // Gson writes the states as JSON text and org.json parses it so RNUtil can build a
                // WritableArray. A parse error drops users, but the event is still dispatched.
                JSONArray statesJSONArray = new JSONArray(new Gson().toJson(Arrays.asList(zegoUserStates)));
                WritableArray rnArray = RNUtil.jsonArrayToWritableArray(statesJSONArray);
                eventData.putArray("users", rnArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return eventData;
    }
}
