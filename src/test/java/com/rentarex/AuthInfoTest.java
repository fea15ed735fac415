package com.rentarex;

import com.rentarex.auth.AuthSession;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.presenter.AuthInfoPresenter;
import com.rentarex.result.GetAuthInfoResult;
import com.rentarex.result.GetAuthInfoResultData;
import com.rentarex.view.ResultCallback;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Entitlement info (v7/getAuthInfo) read into AuthSession; accounts start unpaid. */
public class AuthInfoTest extends PortalTestBase {

    private GetAuthInfoResultData loadAuthInfo() {
        GetAuthInfoResult[] info = {null};
        new AuthInfoPresenter(new ResultCallback() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return lifecycle(); }
            @Override public void showAuthInfo(GetAuthInfoResult result) { info[0] = result; }
            @Override public void showErrorCode(String code) { }
        }).loadAuthInfo("1");
        await(() -> info[0] != null);
        assertNotNull(AuthSession.INSTANCE.getAuthInfo());
        return AuthSession.INSTANCE.getAuthInfo().getData();
    }

    @Test
    public void remainingDaysIdentityAndRenewFlagsComeFromTheServer() {
        assertEquals("password", login("demo@example.com", "demo12345"));
        GetAuthInfoResultData unpaid = loadAuthInfo();
        assertEquals("0", unpaid.getHasPay());
        assertEquals(0, unpaid.getRemainingDays());
        assertFalse(UserSessionManager.INSTANCE.shouldShowRenew());

        server.setPaid("U2001", 30);
        server.findUser("U2001").addProperty("renewFlag", "1");
        try {
            GetAuthInfoResultData paid = loadAuthInfo();
            assertEquals("1", paid.getHasPay());
            assertEquals(30, paid.getRemainingDays());
            assertEquals("4", paid.getUserIdentity());
            assertTrue(UserSessionManager.INSTANCE.shouldShowRenew());
            assertEquals(server.baseUrl() + "/pay/", AuthSession.INSTANCE.getDeviceId());
        } finally {
            server.setPaid("U2001", 0);
            server.findUser("U2001").addProperty("renewFlag", "0");
        }
    }
}
