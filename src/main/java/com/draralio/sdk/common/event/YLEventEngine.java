/*
 * Singleton wrapper over a private EventBus instance, with post, register and unregister.
 */
package com.draralio.sdk.common.event;

import org.greenrobot.eventbus.EventBus;

/** The SDK's own event bus, apart from the app's default one. */
public class YLEventEngine {

    private static final YLEventEngine DEFAULT = new YLEventEngine();

    /**
     * A separate bus from the builder, so events posted here never reach subscribers of
     * EventBus.getDefault, and the reverse.
     */
    private final EventBus bus = EventBus.builder().build();

    public static YLEventEngine getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object subscriber) {
        // Skips a second registration, since EventBus throws when the same subscriber registers
        // twice.
        if (!bus.isRegistered(subscriber)) bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }
}
