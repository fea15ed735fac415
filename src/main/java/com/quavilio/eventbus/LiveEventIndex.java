/*
 * Supplies EventBus with a prebuilt table of handler methods for five UI classes, so registering
 * those classes does not need a reflective scan for annotated methods. The static block fills one
 * class-keyed map through putIndex before any lookup can happen, and getSubscriberInfo only reads
 * it afterwards. Each entry gives a handler as a method name string plus its event type, and
 * EventBus resolves that name against the subscriber class when it registers. Renaming a handler
 * or changing its parameter type without editing this table therefore breaks registration for that
 * class.
 */
package com.quavilio.eventbus;

import com.live.ui.activity.LiveNewVoiceSearchActivity;
import com.live.ui.match.HomeLiveFragment;
import com.live.ui.match.LiveChannelFragment;
import com.live.ui.match.LiveContentFragment;
import com.live.ui.match.LivePlayFragment;
import com.module.event.ChangeListToAllChannelEvent;
import com.module.event.ChangeUserAccountSuccessEvent;
import com.module.event.FinishVoiceLiveEvent;
import com.module.event.GetAllLiveDataSuccessEvent;
import com.module.event.GetChildLiveDataSuccessEvent;
import com.module.event.GetLiveDataSuccessEvent;
import com.module.event.GetLiveFavoriteSucEvent;
import com.module.event.HideContentFragmentEvent;
import com.module.event.HideLockViewEvent;
import com.module.event.LiveGuideShow;
import com.module.event.LockChannelEvent;
import com.module.event.LockMonitorEvent;
import com.module.event.PlaySelectedChannelListEvent;
import com.module.event.PreAllLiveDataEvent;
import com.module.event.RefreshLockEvent;
import com.module.event.RequestLiveColumnSuccessEvent;
import com.module.event.SelectAllChannelTabEvent;
import com.module.event.SetVoiceSearchLiveDataEvent;
import com.module.event.ShowGuideEvent;
import com.module.event.ShowLiveInfoBarEvent;
import com.module.event.StopLiveStreamEvent;
import com.module.event.ToStartPlayBackEvent;
import com.module.event.ToStartPlayEvent;
import com.module.event.ToStartPlayVoiceSearchEvent;
import com.module.event.UpdateLiveNoticeEvent;
import com.module.event.UpdatePlayIndexItemEvent;
import com.module.event.UpdateRestrictStateEvent;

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
public class LiveEventIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; written only while the static block runs, then only read by
     * getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Entries with only a name and event type default to ThreadMode.POSTING, priority 0 and
        // non-sticky, so the handler runs on whichever thread posted the event. ThreadMode.MAIN
        // entries run on Android's main thread. The trailing 0, true on toStartPlayVoiceSearch
        // means priority 0 and sticky, so the most recent sticky ToStartPlayVoiceSearchEvent, if
        // there is one, is delivered as soon as the fragment registers.
        putIndex(new SimpleSubscriberInfo(LivePlayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getFavListSucMessage", GetLiveFavoriteSucEvent.class),
            new SubscriberMethodInfo("lockChannel", LockChannelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getLiveDataSuccess", GetLiveDataSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("toStartPlay", ToStartPlayEvent.class),
            new SubscriberMethodInfo("toStartPlayBack", ToStartPlayBackEvent.class),
            new SubscriberMethodInfo("hideContent", HideContentFragmentEvent.class),
            new SubscriberMethodInfo("showInfoBar", ShowLiveInfoBarEvent.class),
            new SubscriberMethodInfo("toStartPlayVoiceSearch", ToStartPlayVoiceSearchEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("findLockChannel", LockMonitorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeUserAccountSuccess", ChangeUserAccountSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateLiveNotice", UpdateLiveNoticeEvent.class),
            new SubscriberMethodInfo("stopLiveStream", StopLiveStreamEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("liveGuideShow", LiveGuideShow.class),
        }));

        // getAllChannelData and preAllLiveDataMessage are sticky main-thread handlers, so a
        // fragment registering after those events were posted as sticky still receives the latest
        // one; updatePlayIndexItem keeps the posting-thread default.
        putIndex(new SimpleSubscriberInfo(HomeLiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getAllChannelData", GetAllLiveDataSuccessEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("preAllLiveDataMessage", PreAllLiveDataEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("updatePlayIndexItem", UpdatePlayIndexItemEvent.class),
        }));

        // Has a single handler with default delivery; the method name must match a method of this
        // activity that takes FinishVoiceLiveEvent.
        putIndex(new SimpleSubscriberInfo(LiveNewVoiceSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("finishVioceMsg", FinishVoiceLiveEvent.class),
        }));

        // Uses the same handler names and event types as HomeLiveFragment for three events, but
        // under its own class key, so each fragment's methods are looked up and called separately.
        // setVoiceSearchLiveData is sticky yet runs on the posting thread because of the explicit
        // ThreadMode.POSTING.
        putIndex(new SimpleSubscriberInfo(LiveChannelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getAllChannelData", GetAllLiveDataSuccessEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("preAllLiveDataMessage", PreAllLiveDataEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getChildChannelData", GetChildLiveDataSuccessEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("setLockStatus", RefreshLockEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hideLockView", HideLockViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getFavListSucMessage", GetLiveFavoriteSucEvent.class),
            new SubscriberMethodInfo("updatePlayIndexItem", UpdatePlayIndexItemEvent.class),
            new SubscriberMethodInfo("playCurrentChannel", PlaySelectedChannelListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("setVoiceSearchLiveData", SetVoiceSearchLiveDataEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("EventShowGuide", ShowGuideEvent.class, ThreadMode.MAIN),
        }));

        // Only requestLiveColumnSuccess is sticky here; changeListToAllChannel has no thread mode
        // and so runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(LiveContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("requestLiveColumnSuccess", RequestLiveColumnSuccessEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("changeListToAllChannel", ChangeListToAllChannelEvent.class),
            new SubscriberMethodInfo("changeUserAccountSuccess", ChangeUserAccountSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRestrictStateEvent", UpdateRestrictStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("EventShowGuide", ShowGuideEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("selectChannelTab", SelectAllChannelTabEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces an earlier value, so if a class were added twice only its last method
     * list would be kept.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the stored entry, or null for a class not in the table; EventBus then checks its
     * other indexes and otherwise falls back to scanning that class reflectively.
     */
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
