package com.module.l.login;

import android.content.Context;
import android.content.ContextWrapper;

import com.common.utils.device.DeviceSerial;
import com.module.event.LoginSuccessEvent;
import com.module.ModuleTestBase;
import com.rentarex.cdn.CdnManager;
import com.rentarex.cdn.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The launch login of PortalManager.initialize against the portal stand-in. */
public class PortalManagerLaunchTest extends ModuleTestBase {
    private LoginSuccessEvent loggedIn;
    private String result;

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        loggedIn = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    private String launch(Context context) {
        result = null;
        PortalManager.INSTANCE.initialize(context);
        PortalManager.INSTANCE.addListener((ok, code, active, login, path) -> result = ok ? "ok" : code);
        await(() -> result != null);
        return result;
    }

    @Test
    public void launchActivatesTheBoxStartsTheHeartbeatAndPostsLoginSuccess() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(this);
        UserSessionManager.INSTANCE.setUserInfo(null);
        CdnManager.INSTANCE.updateSlbInfo(null, false);
        Context app = RuntimeEnvironment.getApplication();

        // A copy running under another package is stopped by the AuthChecker gate, asking nothing.
        assertEquals("EE1", launch(new ContextWrapper(app) {
            @Override public String getPackageName() { return "com.example.copy"; }
        }));
        assertNull(server.findDevice(DeviceSerial.INSTANCE.getSerial()));
        assertNull(loggedIn);

        assertEquals("ok", launch(app));
        assertNotNull(server.findDevice(DeviceSerial.INSTANCE.getSerial()));
        assertEquals(UserSessionManager.INSTANCE.getUserId(), loggedIn.getUserId());
        await(() -> CdnManager.INSTANCE.getSlbInfo() != null); // the line config fetched after login

        // The heartbeat runs on its timer; a session the server ended reaches the failure listener.
        String[] beat = {null};
        PortalManager.INSTANCE.setHeartBeatFailListener(code -> beat[0] = code);
        server.expireSession(UserSessionManager.INSTANCE.userTokenValue());
        clock.advanceTimeBy(3, TimeUnit.HOURS);
        await(() -> beat[0] != null);
        assertEquals("aaa100028", beat[0]);

        // With an account stored, the next start of the app logs in with it.
        UserSessionManager.INSTANCE.setUserInfo(null);
        UserSessionManager.INSTANCE.setStoredAccountType("2");
        UserSessionManager.INSTANCE.setStoredUserName("demo@example.com");
        UserSessionManager.INSTANCE.setStoredUserPassword("demo12345");
        loggedIn = null;
        assertEquals("ok", launch(app));
        assertEquals("U2001", loggedIn.getUserId());
    }
}
