/*
 * Routes subscriber registration and event posting through the default EventBus. The isRegistered
 * checks turn a repeat register or unregister into a no-op, because registering the same
 * subscriber twice on the bus throws.
 */
package com.dralario.weilian.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
