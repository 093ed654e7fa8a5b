/*
 * Notifies the React Native view that streams were added. The stream list is sent under the key
 * streams of an onAddStream event.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class OnAddStreamBlockEvent extends Event<OnAddStreamBlockEvent> {

    ZegoStreamInfo[] infos;
    public OnAddStreamBlockEvent(int viewTag, ZegoStreamInfo[] infos) {
        super(viewTag);
        this.infos = infos;
    }

    @Override
    public String getEventName() {
        return "onAddStream";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * Converts the stream infos to a JS array by a round trip: Gson writes them as JSON text,
     * org.json parses that text, and RNUtil turns the JSONArray into a WritableArray.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // With null infos the event carries an empty map, while an empty array yields streams: [].
        if (infos != null) {
            try {
                Gson gson = new Gson();
                String arrayStr =  gson.toJson(Arrays.asList(infos));
                JSONArray streamsJSONArray = new JSONArray(arrayStr);
                WritableArray rnArray = RNUtil.jsonArrayToWritableArray(streamsJSONArray);
                eventData.putArray("streams", rnArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return eventData;
    }
}
