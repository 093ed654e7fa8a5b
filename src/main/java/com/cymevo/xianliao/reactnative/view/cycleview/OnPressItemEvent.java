/*
 * Carries the tapped banner page's position to JavaScript as an "onPressItem" event of the view
 * with the given tag, with a payload holding that position as an int.
 */
package com.cymevo.xianliao.reactnative.view.cycleview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * A banner page was tapped; the JavaScript side gets its position.
 */
public class OnPressItemEvent extends Event<OnPressItemEvent> {

    private final int position;

    public OnPressItemEvent(int viewTag, int position) {
        super(viewTag);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return "onPressItem";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        data.putInt("position", position);
        // Reusing getEventName keeps the sent name the same as the one the dispatcher sees.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
