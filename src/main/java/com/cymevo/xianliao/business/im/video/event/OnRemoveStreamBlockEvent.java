/*
 * Notifies the React Native view that streams were removed. The stream list is sent under the key
 * streams of an onRemoveStream event, in the same shape as onAddStream.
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

public class OnRemoveStreamBlockEvent extends Event<OnRemoveStreamBlockEvent> {

    ZegoStreamInfo[] infos;
    public OnRemoveStreamBlockEvent(int viewTag, ZegoStreamInfo[] infos) {
        super(viewTag);
        this.infos = infos;
    }

    @Override
    public String getEventName() {
        return "onRemoveStream";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * Round trip: Gson serialises the list to JSON text, org.json parses it and RNUtil converts it
     * to a WritableArray. Null infos give an empty map.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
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
