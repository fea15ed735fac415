/*
 * Holds one prebuilt EventBus entry: WelcomeActivity's enterHomeAct handler for EnterHomeAct
 * events. The static block fills the map before any lookup, and getSubscriberInfo returns null for
 * every other class, which leaves those to other indexes or to reflective scanning.
 */
package com.quavilio.eventbus;

import com.module.event.EnterHomeAct;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its subscriber methods.
 */
public class WelcomeEventIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The two-argument form means posting-thread delivery, priority 0 and not sticky; the
        // string must name a method of WelcomeActivity that takes EnterHomeAct.
        putIndex(new SimpleSubscriberInfo(com.quavilio.brasiliptv.ui.activity.WelcomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("enterHomeAct", EnterHomeAct.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
