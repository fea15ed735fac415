package com.rentarex;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.common.utils.config.ProductRegistry;
import com.quavilio.brasiliptv.BrasilComponentFactory;
import com.rentarex.api2.PortalClient;
import com.rentarex.cdn.CdnAuthHelper;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.presenter.LoginPresenter;
import com.rentarex.result.LoginResult;
import com.rentarex.view.LoginView;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import io.reactivex.subjects.PublishSubject;
import portalserver.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal layer against the portal stand-in: one server for the whole run, the app's host
 * setting pointed at it, the application context and a product registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class PortalTestBase {
    protected static PortalServer server;
    /** A port nothing listens on, for failover. */
    static final String DEAD = "127.0.0.1:9";

    @Before
    public void setUpPortal() {
        if (server == null) server = PortalServer.start();
        server.setUpgrade(0, false); // the screens under test get no update offer unless a test makes one
        PortalServer.pointAppAt(server);
        AppInitializer.Companion.setAppContext(RuntimeEnvironment.getApplication());
        ProductRegistry.register(new BrasilComponentFactory()); // the product the app shell registers
        CdnAuthHelper.INSTANCE.setConfiguredAddrs("");
        UserSessionManager.INSTANCE.setLastSyncTime(0L); // a fresh start: no session expiry yet
        new PortalClient(); // the shared hosts come from the setting again
    }

    /** What a login reported: "password" or "token" for success, else the refusal's code. */
    static final class LoginOutcome implements LoginView {
        volatile String code;
        @Override public LifecycleTransformer<?> getLifecycle() { return lifecycle(); }
        @Override public void onLoginSuccess(boolean isPasswordLogin) { code = "token"; }
        @Override public void onLoginSuccess(boolean isPasswordLogin, LoginResult result) { code = "password"; }
        @Override public void onLoginSuccessWithTip(String pwd, boolean isPasswordLogin, LoginResult result) { code = "password"; }
        @Override public void onLoginFailed(boolean isPasswordLogin, String errorCode) { code = errorCode; }
    }

    /** Logs in by account and password through the app's LoginPresenter; what it reported. */
    protected static String login(String userName, String password) {
        LoginOutcome outcome = new LoginOutcome();
        new LoginPresenter(outcome).login("2", userName, password, "1", null, null, null);
        await(() -> outcome.code != null);
        return outcome.code;
    }

    static <T> LifecycleTransformer<T> lifecycle() {
        return RxLifecycle.bind(PublishSubject.create());
    }

    /** Runs the main looper until the condition holds; 30 s at most, as a loaded build machine may need. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
