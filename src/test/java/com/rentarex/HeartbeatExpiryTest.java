package com.rentarex;

import com.rentarex.bean.UserTokenInvalidEvent;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.presenter.AuthInfoPresenter;
import com.rentarex.presenter.HeartBeatPresenter;
import com.rentarex.result.GetAuthInfoResult;
import com.rentarex.view.ResultCallback;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The heartbeat's availableTime sets the session expiry; once it has passed, every
 * request is stopped (BaseObserver) and UserTokenInvalidEvent is posted.
 */
public class HeartbeatExpiryTest extends PortalTestBase {
    private volatile UserTokenInvalidEvent invalid;

    @Subscribe
    public void onUserTokenInvalid(UserTokenInvalidEvent event) {
        invalid = event;
    }

    @Test
    public void heartbeatSetsTheExpiryAndAnExpiredSessionStopsRequests() throws Exception {
        assertEquals("password", login("demo@example.com", "demo12345"));
        server.setAvailableTime(1);
        new HeartBeatPresenter(code -> { }).startHeartbeat(true);
        long before = System.currentTimeMillis();
        await(() -> UserSessionManager.INSTANCE.getLastSyncTime() > before
                && UserSessionManager.INSTANCE.getLastSyncTime() - before <= 1500);

        Thread.sleep(1100);
        EventBus.getDefault().register(this);
        try {
            GetAuthInfoResult[] info = {null};
            new AuthInfoPresenter(new ResultCallback() {
                @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return lifecycle(); }
                @Override public void showAuthInfo(GetAuthInfoResult result) { info[0] = result; }
                @Override public void showErrorCode(String code) { }
            }).loadAuthInfo("1");
            await(() -> invalid != null);
            assertNull(info[0]);
        } finally {
            EventBus.getDefault().unregister(this);
            server.setAvailableTime(86400);
        }
    }
}
