package com.module.l.login;

import android.content.Context;
import android.content.ContextWrapper;

import com.common.utils.device.DeviceSerial;
import com.module.event.LoginSuccessEvent;
import com.module.ModuleTestBase;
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

/** Job 1: the launch login of PortalManager.initialize against the portal stand-in. */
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
        PortalManager.INSTANCE.addListener((ok, code, active, login, path) -> result = ok ? "ok" : code);
        PortalManager.INSTANCE.initialize(context);
        await(() -> result != null);
        return result;
    }

    @Test
    public void launchActivatesTheBoxStartsTheHeartbeatAndPostsLoginSuccess() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(this);
        UserSessionManager.INSTANCE.setUserInfo(null);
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

        // The heartbeat runs on its timer; a session the server ended reaches the failure listener.
        String[] beat = {null};
        PortalManager.INSTANCE.setHeartBeatFailListener(code -> beat[0] = code);
        server.expireSession(UserSessionManager.INSTANCE.userTokenValue());
        clock.advanceTimeBy(3, TimeUnit.HOURS);
        await(() -> beat[0] != null);
        assertEquals("aaa100027", beat[0]);
    }
}
