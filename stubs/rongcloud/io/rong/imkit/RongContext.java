package io.rong.imkit;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for RongCloud's UI context; its event bus carries new messages to the open screens.
 */
public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private final EventBus eventBus = new EventBus();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
