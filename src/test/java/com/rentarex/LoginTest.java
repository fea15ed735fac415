package com.rentarex;

import com.rentarex.api2.PortalHelper;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.presenter.HeartBeatPresenter;
import com.rentarex.presenter.LoginPresenter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Login by account and password (v6/login), logout (v3/loginOut), token login. */
public class LoginTest extends PortalTestBase {

    @Test
    public void wrongPasswordIsRefusedWithTheServersCode() {
        assertEquals("aaa100022", login("demo@example.com", "wrong-password"));
        assertEquals("aaa100003", login("nobody@example.com", "demo12345"));
    }

    @Test
    public void loginLogoutAndTokenLogin() {
        assertEquals("password", login("demo@example.com", "demo12345"));
        assertEquals("U2001", UserSessionManager.INSTANCE.getUserId());
        assertEquals("demo@example.com", UserSessionManager.INSTANCE.getStoredUserName());

        // The app's "login with token" posts v3/loginOut: the server ends the session.
        PortalHelper.Companion.get().loginWithToken(UserSessionManager.INSTANCE.getUserId(),
                UserSessionManager.INSTANCE.getUserToken()).blockingFirst();
        String[] heartbeat = {null};
        new HeartBeatPresenter(code -> heartbeat[0] = code).startHeartbeat(true);
        await(() -> heartbeat[0] != null);
        assertEquals("aaa100027", heartbeat[0]);

        LoginOutcome outcome = new LoginOutcome();
        new LoginPresenter(outcome).login("2", "demo@example.com", "", "0", null, null,
                UserSessionManager.INSTANCE.getStoredVerificationToken());
        await(() -> outcome.code != null);
        assertEquals("token", outcome.code);
    }
}
