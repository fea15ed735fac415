/*
 * Gives EventBus a prebuilt handler table for four subscribers: an app startup class, two dialogs
 * and a base activity. The static block fills one class-keyed map through putIndex before any
 * lookup, and getSubscriberInfo reads it and returns null for classes that are not listed. Handler
 * names are resolved against each class by name and event type at registration, so they must match
 * real method signatures.
 */
package com.quavilio.eventbus;

import com.common.utils.state.FlagHolder;
import com.module.app.AppStartup;
import com.module.basemvp.BaseMvpActivity;
import com.module.dialog.NewUserDialog;
import com.module.dialog.VoiceAssistDialog;
import com.module.event.AwakenVoiceAssistEvent;
import com.module.event.CloseDialogEvent;
import com.module.event.LoginSuccessEvent;
import com.module.event.RemoteLoginEvent;
import com.rentarex.bean.UserTokenInvalidEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its subscriber methods.
 */
public class SessionEventIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // LoginSuccessEvent has two handlers: this one on the posting thread and
        // VoiceAssistDialog's on the main thread. Each registered instance gets its own delivery.
        putIndex(new SimpleSubscriberInfo(AppStartup.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("registPushTagAndAlias", LoginSuccessEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(VoiceAssistDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginSuccessMessage", LoginSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NewUserDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnEventCloseDialog", CloseDialogEvent.class, ThreadMode.MAIN),
        }));

        // Only onEventRemoteLogin is sticky, so a RemoteLoginEvent that was posted as sticky
        // before an activity registers is still delivered to it. FlagHolder is used directly as an
        // event type.
        putIndex(new SimpleSubscriberInfo(BaseMvpActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRemoteLogin", RemoteLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onExchangeExpired", FlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserTokenInvalid", UserTokenInvalidEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("awakenVoiceAssist", AwakenVoiceAssistEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Because put overwrites, a class listed twice would keep only its last entry.
     */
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
