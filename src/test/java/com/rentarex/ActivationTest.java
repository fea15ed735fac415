package com.rentarex;

import com.google.gson.JsonObject;
import com.rentarex.api2.PortalClient;
import com.rentarex.cdn.CdnAuthHelper;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.contract.ActiveView;
import com.rentarex.presenter.ActivePresenter;
import com.rentarex.presenter.SnTokenPresenter;
import com.rentarex.result.ActiveResult;
import com.rentarex.view.SnTokenView;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A box without a built-in serial registers through snToken, then activates (v6/active)
 * over the configured host list; the server stores the device and hands out the session triple.
 */
public class ActivationTest extends PortalTestBase {

    @Test
    public void snTokenThenActivationStoresTheDeviceAndTheSession() {
        String[] token = {null};
        new SnTokenPresenter(new SnTokenView() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return lifecycle(); }
            @Override public void onSnTokenSuccess() { token[0] = "ok"; }
            @Override public void onSnTokenError(String code) { token[0] = code; }
        }).loadSnToken(AppInitializer.appContext);
        await(() -> token[0] != null);
        assertEquals("ok", token[0]);

        CdnAuthHelper.INSTANCE.setConfiguredAddrs(DEAD + "|" + server.address());
        ActiveResult[] active = {null};
        String[] error = {null};
        new ActivePresenter(new ActiveView() {
            @Override public <T> LifecycleTransformer<T> bindLifecycle() { return lifecycle(); }
            @Override public void onActiveResult(ActiveResult result) { active[0] = result; }
            @Override public void onAuthError(String code) { error[0] = code; }
        }).load(1);
        await(() -> error[0] != null || UserSessionManager.INSTANCE.getLastSyncTime() > 0);

        assertNotNull(error[0], active[0]);
        JsonObject device = server.findDevice(UserSessionManager.INSTANCE.getUserPassword());
        assertNotNull(device);
        assertEquals(device.get("userId").getAsString(), UserSessionManager.INSTANCE.getUserId());
        assertEquals("PC01", UserSessionManager.INSTANCE.getPortalCode());
        assertEquals(active[0].getData().getUserToken(), UserSessionManager.INSTANCE.getUserToken());
        assertEquals(server.address(), PortalClient.Companion.getMainHost());
        long expires = UserSessionManager.INSTANCE.getLastSyncTime() - System.currentTimeMillis();
        assertTrue(expires > 86000_000L && expires <= 86400_000L);
    }
}
