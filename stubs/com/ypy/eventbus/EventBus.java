// Stand-in for com.ypy.eventbus (not served by any registry): hands every call on to greenrobot EventBus 2.4.0.
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
