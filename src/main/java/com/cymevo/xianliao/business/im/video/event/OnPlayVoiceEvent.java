/*
 * Also emitted under the name onPlay, this event extends the error fields with a nested userInfo
 * map that names the failed stream.
 */
package com.cymevo.xianliao.business.im.video.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class OnPlayVoiceEvent extends ErrorEvent<OnPlayEvent> {

    private String streamId;

    public OnPlayVoiceEvent(int viewTag) {
        super(viewTag);
    }

    public OnPlayVoiceEvent(int viewTag, int code, String message, String type, String streamId) {
        super(viewTag, code, message, type);
        this.streamId = streamId;
    }

    @Override
    public String getEventName() {
        return "onPlay";
    }

    @Override
    protected void addExtraMapData(WritableMap map) {
        WritableMap userInfo = Arguments.createMap();
        userInfo.putString("type", "play");
        userInfo.putString("NSLocalizedFailureReasonErrorKey", getMessage());
        userInfo.putString("streamID", streamId);
        map.putMap("userInfo", userInfo);

    }
}
