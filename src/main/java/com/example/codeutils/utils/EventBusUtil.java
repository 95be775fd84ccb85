/*
 * Registers, unregisters and posts through the default EventBus. Registration state is checked
 * first, so a repeated register or unregister call does nothing. Only EventEntity events are
 * posted, and a null event is dropped.
 */
package com.example.codeutils.utils;

import com.example.codeutils.utils.entity.EventEntity;

import org.greenrobot.eventbus.EventBus;

/** Thin wrapper around the default EventBus. */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(EventEntity<?> event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
