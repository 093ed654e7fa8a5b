package com.facebook.react.uimanager.events;

/**
 * Stand-in for React Native's view event: sent to the JavaScript side of the view with this tag.
 */
public abstract class Event<T extends Event> {

    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
