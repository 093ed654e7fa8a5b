/*
 * Reports sound levels to JS as onSoundLevel. It accepts an array of per-stream levels, a single
 * level for the local stream and a list of mixed-stream levels, and any of these may be null. Each
 * non-null input is serialised by Gson, parsed with org.json and turned into React Native
 * structures inside a sounds map.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnSoundLevelEvent extends Event<OnSoundLevelEvent> {

    ZegoSoundLevelInfo[] zegoSoundLevelInfos;
    ZegoSoundLevelInfo zegoSoundLevelInfo;
    ArrayList<ZegoSoundLevelInMixStreamInfo> mixStreamInfos;
    public OnSoundLevelEvent(int viewTag, ZegoSoundLevelInfo[] zegoSoundLevelInfos, ZegoSoundLevelInfo zegoSoundLevelInfo, ArrayList<ZegoSoundLevelInMixStreamInfo> mixStreamInfos) {
        super(viewTag);
        this.zegoSoundLevelInfos = zegoSoundLevelInfos;
        this.zegoSoundLevelInfo = zegoSoundLevelInfo;
        this.mixStreamInfos = mixStreamInfos;
    }

    @Override
    public String getEventName() {
        return "onSoundLevel";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * All three branches write the key sounds, so only the last non-null input that converts
     * survives. For example, with both the array and the mix list set, sounds ends as
     * {mixedStreams: [...]} and holds no streams.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // Per-stream levels go into sounds.streams.
        if (zegoSoundLevelInfos != null) {
            WritableMap streamsData = Arguments.createMap();
            try {
                Gson gson = new Gson();
                String arrayStr =  gson.toJson(Arrays.asList(zegoSoundLevelInfos));
                JSONArray levelsJSONArray = new JSONArray(arrayStr);
                WritableArray rnArray = RNUtil.jsonArrayToWritableArray(levelsJSONArray);
                streamsData.putArray("streams", rnArray);
                eventData.putMap("sounds", streamsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The single level is an object, not an array, so it goes through JSONObject and
        // jsonToWritableMap and ends up in sounds.myStream.
        if (zegoSoundLevelInfo != null) {
            try {
                WritableMap streamData = Arguments.createMap();
                Gson gson = new Gson();
                String entityStr =  gson.toJson(zegoSoundLevelInfo);
                JSONObject jsonData = new JSONObject(entityStr);
                streamData.putMap("myStream", RNUtil.jsonToWritableMap(jsonData));
                eventData.putMap("sounds", streamData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Mixed-stream levels go into sounds.mixedStreams; Gson serialises the ArrayList as a JSON
        // array.
        if (mixStreamInfos != null) {
            WritableMap streamsData = Arguments.createMap();
            try {
                Gson gson = new Gson();
                String arrayStr =  gson.toJson(mixStreamInfos);
                JSONArray levelsJSONArray = new JSONArray(arrayStr);
                WritableArray rnArray = RNUtil.jsonArrayToWritableArray(levelsJSONArray);
                streamsData.putArray("mixedStreams", rnArray);
                eventData.putMap("sounds", streamsData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return eventData;
    }
}
