/*
 * EventBus subscriber index for the home screen, the video detail screen and the player fragments,
 * held in a map that the static block fills once at class load. Registration asks
 * getSubscriberInfo for a class and gets its handler names, event types, thread modes and sticky
 * flags without reflection, or null for any class not listed here.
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
public class VodSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class and read-only once the static block ends.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // HomeActivity has seven handlers. The two with arguments 0 and true are sticky, so on
        // registration they also receive the most recent sticky ShowErrorMsgEvent or
        // RefreshTableTitleEvent, and the ThreadMode.MAIN entries run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.activity.HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventTimeChanged", com.module.event.TimeChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshUerInfoDisplayMessage", com.module.event.RefreshUerInfoDisplayEvent.class),
            new SubscriberMethodInfo("handleExchangeSuccess", com.common.utils.state.EmptyHolder.class),
            new SubscriberMethodInfo("onEventShowErrorMsg", com.module.event.ShowErrorMsgEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleMessageUpdateEvent", com.module.event.MsgUnReadSizeUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshTableMessage", com.module.event.RefreshTableTitleEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventUsbChanged", com.module.event.UsbChangedEvent.class, ThreadMode.MAIN),
        }));

        // Seven fragment classes, this one included, share the onRecommendGetSucMessage handler,
        // so one posted RecommendGetSucEvent reaches every registered instance of them on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.FeaturedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.UhdFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.KidsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        // Both handlers run on the main thread, and the subtitle event type comes from a different
        // package than the com.module.event types.
        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.VodPlayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("stopVodPlayMessage", com.module.event.StopVodPlayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("subTitleDowmloadCompleteMessage", com.rentarex.bean.SubtitleDownloadFinishEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.SeriesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.FeaturedFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.MoviesFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

        // Only stopWhenPlayVoiceLive is forced to the main thread; the other four run on whichever
        // thread posts their event.
        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.activity.VodDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventSubtitleSelect", com.module.event.SubtitleSelectEvent.class),
            new SubscriberMethodInfo("onEventRequestSubtitle", com.module.event.RequestSubtitleEvent.class),
            new SubscriberMethodInfo("onEventAutoPlayNextEpisodeEvent", com.module.event.AutoPlayNextEpisodeEvent.class),
            new SubscriberMethodInfo("onEventFinish", com.module.event.FinishVodDetailEvent.class),
            new SubscriberMethodInfo("stopWhenPlayVoiceLive", com.module.event.StopWhenPlayVoiceLiveEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.prinolix.ui.player.CategoryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecommendGetSucMessage", com.module.event.RecommendGetSucEvent.class),
        }));

    }

    /**
     * A later entry for the same class would overwrite an earlier one, since the map keeps one
     * value per key.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns the stored entry or null, and a null result makes EventBus fall back to
        // reflection for that class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        else {
            return null;
        }
    }
}
