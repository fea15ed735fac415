package com.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.component.service.LiveServiceImplKey;
import com.live.ui.match.HomeLiveFragment;
import com.live.ui.match.LiveFragment;
import com.module.ModuleTestBase;
import com.module.codeprop.AppConfig;
import com.module.event.RequestLiveColumnSuccessEvent;
import com.module.l.login.PortalManager;
import com.module.recommend.cache.RecommendCache;
import com.module.ui.BaseActivity;
import com.rentarex.callback.DataCallback;
import com.rentarex.cdn.CdnManager;
import com.rentarex.presenter.GetColumnContentsPresenter;
import com.rentarex.result.ChildColumn;
import com.rentarex.result.GetColumnContentsResult;
import com.therouter.TheRouter;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import a.ServiceProvider__TheRouter__1243524888;

import static org.junit.Assert.assertEquals;

/**
 * The live area against the portal stand-in: the box logged in as at launch (PortalManager), and
 * the host's parts of the launch and the home page that the live code waits for.
 */
public abstract class LiveTestBase extends ModuleTestBase {
    private static boolean routed;

    @Before
    public void launch() {
        EventBus.getDefault().removeAllStickyEvents();
        if (!routed) { // as TinkerAppLike registers the live service provider
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1243524888());
            routed = true;
        }
        String[] result = {null};
        PortalManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        PortalManager.INSTANCE.addListener((ok, code, active, login, path) -> result[0] = ok ? "ok" : code);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        await(() -> CdnManager.INSTANCE.getSlbInfo() != null);
    }

    /**
     * LaunchPresenter's part: the live column's children (v3/getColumnContents) into the cache,
     * the live service told of the free/restricted/AV1 ones, then RequestLiveColumnSuccessEvent.
     */
    protected static void loadLiveColumns() {
        GetColumnContentsResult[] got = {null};
        new GetColumnContentsPresenter(new DataCallback() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return null; }
            @Override public void onColumnContentsResult(GetColumnContentsResult result, int columnId) { got[0] = result; }
            @Override public void onColumnContentsError(String code, int columnId, boolean empty) { }
        }).loadColumnContents(4, "0", 1, 1000, null, 10002, null);
        await(() -> got[0] != null);
        LiveServiceImplKey live = TheRouter.get(LiveServiceImplKey.class);
        List<ChildColumn> list = got[0].getData().getChildColumnList();
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getFree())) live.onFreeColumn(list.get(i), i);
            if ("1".equals(list.get(i).getRestricted())) live.onRestrictedColumn(list.get(i), i);
        }
        RecommendCache.INSTANCE.putColumnData(AppConfig.INSTANCE.recommendCode(), got[0].getData());
        EventBus.getDefault().postSticky(new RequestLiveColumnSuccessEvent());
        live.onAllColumnsLoaded();
    }

    /** The home page's live tab as the home hosts it: the tile, and the live shell over it in full screen. */
    public static class HomeHost extends BaseActivity implements HomeLiveFragment.HomeLiveListener {
        public HomeLiveFragment tile;
        public LiveFragment shell;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            FrameLayout tileSlot = new FrameLayout(this);
            FrameLayout shellSlot = new FrameLayout(this);
            tileSlot.setId(View.generateViewId());
            shellSlot.setId(View.generateViewId());
            root.addView(tileSlot);
            root.addView(shellSlot);
            setContentView(root);
            tile = new HomeLiveFragment();
            tile.setListener(this);
            shell = LiveFragment.Companion.newInstance("HomeLive");
            getSupportFragmentManager().beginTransaction().add(tileSlot.getId(), tile)
                    .add(shellSlot.getId(), shell).commitNow();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            boolean handled = tile.isFullScreen() ? shell.handleKeyEvent(event.getKeyCode(), event)
                    : tile.onMenuKey(event.getKeyCode(), event);
            return handled || tile.handleKeyEvent(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
        }

        @Override public void setFullScreen(boolean fullScreen) { }
        @Override public void showHint(boolean fullScreen, View tvSearch) { }
    }

    protected static HomeHost openHome() {
        HomeHost host = Robolectric.buildActivity(HomeHost.class).setup().get();
        await(() -> true);
        return host;
    }

    protected static void press(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        await(() -> true);
    }
}
