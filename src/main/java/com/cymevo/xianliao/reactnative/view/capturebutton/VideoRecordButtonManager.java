/*
 * Creates VideoRecordButton views for React Native and links each one's CaptureListener to the UI
 * manager's event dispatcher. Every callback becomes a CaptureEvent that carries the button's view
 * id and the callback's own event name. getExportedCustomDirectEventTypeConstants registers the
 * six names as direct events whose JavaScript prop has the same name. CaptureEvent sends its
 * number as a double; callbacks without one send 0.
 */
package com.cymevo.xianliao.reactnative.view.capturebutton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

/**
 * Bridges the React Native view "VideoRecordButton"; what the button is used for goes to the
 * JavaScript side as the events below, a record's time (ms) or zoom in "value".
 */
public class VideoRecordButtonManager extends SimpleViewManager<VideoRecordButton> {

    @Override
    public String getName() {
        return "VideoRecordButton";
    }

    @Override
    protected VideoRecordButton createViewInstance(ThemedReactContext reactContext) {
        final VideoRecordButton button = new VideoRecordButton(reactContext);
        // The dispatcher is looked up once per view and captured by the listener; getId is read at
        // each event rather than here, so each event carries the id the view has when it fires.
        final EventDispatcher dispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        button.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onTakePictures", 0));
            }

            @Override
            public void recordShort(long time) {
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onRecordShort", time));
            }

            @Override
            public void recordStart() {
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onRecordStart", 0));
            }

            @Override
            public void recordEnd(long time) {
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onRecordEnd", time));
            }

            @Override
            public void recordZoom(float zoom) {
                // The float zoom widens to double in CaptureEvent, as the long times do; a 1300 ms
                // short record arrives in JavaScript as 1300.
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onRecordZoom", zoom));
            }

            @Override
            public void recordError() {
                dispatcher.dispatchEvent(new CaptureEvent(button.getId(), "onRecordError", 0));
            }
        });
        return button;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each name maps to a registrationName of the same text, so "onRecordEnd" reaches the
        // view's onRecordEnd prop. The names here must match those the listener dispatches, or
        // JavaScript has no prop to receive them.
        for (String name : new String[]{"onTakePictures", "onRecordShort", "onRecordStart", "onRecordEnd", "onRecordZoom", "onRecordError"}) {
            builder.put(name, MapBuilder.of("registrationName", name));
        }
        return builder.build();
    }

    /**
     * One event class serves all six names; getEventName returns whatever name it was built with.
     */
    private static class CaptureEvent extends Event<CaptureEvent> {
        private final String name;
        private final double value;

        CaptureEvent(int viewTag, String name, double value) {
            super(viewTag);
            this.name = name;
            this.value = value;
        }

        @Override
        public String getEventName() {
            return name;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap data = Arguments.createMap();
            // The payload always holds the single "value" key, 0 for events that carry no number.
            data.putDouble("value", value);
            rctEventEmitter.receiveEvent(getViewTag(), name, data);
        }
    }
}
