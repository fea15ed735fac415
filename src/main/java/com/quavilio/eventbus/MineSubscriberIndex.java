/*
 * EventBus subscriber index for eight account, purchase and dialog classes, built once in a static
 * block so registration can read handler methods from a map instead of scanning the classes. Each
 * entry pairs a subscriber class with its handler names, event types and thread modes, and
 * getSubscriberInfo looks entries up by exact class.
 */
package com.quavilio.eventbus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index for EventBus.
 */
public class MineSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Filled only during class initialization and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to keep looking in superclasses, and ThreadMode.MAIN runs
        // OnEventCloseDialog on the Android main thread whichever thread posts.
        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.dialog.VipOverDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnEventCloseDialog", com.module.event.CloseDialogEvent.class, ThreadMode.MAIN),
        }));

        // With no thread mode given, the handler runs on the posting thread with priority 0 and no
        // sticky delivery.
        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.activity.PurchaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshUerInfoDisplayMessage", com.module.event.RefreshUerInfoDisplayEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.activity.AccountSecurityActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshUerInfoDisplayMessage", com.module.event.RefreshUerInfoDisplayEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.dialog.FreeTimeOverDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnEventCloseDialog", com.module.event.CloseDialogEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.fragment.SubscribeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handSubscribeUpdate", com.module.event.UpdateSubscribeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.activity.UserCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("closePersonalMessage", com.module.event.ClosePersonalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.fragment.FavoriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handSubscribeUpdate", com.module.event.UpdateVodFavEvent.class),
        }));

        // Three handlers on one class. Each method name and parameter type must match a method in
        // PersonalFragment, or registering it fails.
        putIndex(new SimpleSubscriberInfo(com.brivotra.ui.fragment.PersonalFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshUerInfoDisplayMessage", com.module.event.RefreshUerInfoDisplayEvent.class),
            new SubscriberMethodInfo("handleExchangeSuccess", com.common.utils.state.EmptyHolder.class),
            new SubscriberMethodInfo("accountLogout", com.module.event.AccountLogoutEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by subscriber class, so a second entry for the same class would replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed, including subclasses of listed ones, get null, and EventBus then
        // finds their handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        else {
            return null;
        }
    }
}
