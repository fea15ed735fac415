package com.rentarex;

import com.common.utils.cache.CacheUtils;
import com.rentarex.api2.DcsHttpClient;
import com.rentarex.api2.PortalClient;
import com.rentarex.api2.PortalHelper;
import com.rentarex.contract.DcsView;
import com.rentarex.presenter.DcsPresenter;
import com.trello.rxlifecycle3.LifecycleTransformer;

import org.junit.Test;

import portalserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Hosts from the setting, the cached DCS host list, main/backup failover. */
public class HostFailoverTest extends PortalTestBase {

    @Test
    public void aFailedMainHostFallsBackToTheBackup() {
        PortalServer.pointAppAt(DEAD + "|" + server.address());
        new PortalClient();
        assertEquals(DEAD, PortalClient.Companion.getMainHost());
        assertEquals("support@example.com",
                PortalHelper.Companion.get().getPropertiesInfo().blockingFirst().getData().getCustomerEmail());
    }

    @Test
    public void dcsWalksTheCachedHostListAndStoresThePortalHosts() {
        CacheUtils.putValue(AppInitializer.appContext, "key_dcs_all_url", DEAD);
        String[] result = {null};
        new DcsPresenter(new DcsView() {
            @Override public <T> LifecycleTransformer<T> bindLifecycle() { return lifecycle(); }
            @Override public void onDcsReady() { result[0] = "ready"; }
            @Override public void showError(String code) { result[0] = code; }
        }).load(1);
        await(() -> result[0] != null);
        assertEquals("ready", result[0]);
        // The live host: this stand-in, or another test's that the DCS client met first in this run.
        String live = DcsHttpClient.Companion.getInstance().getCurrentIp();
        assertNotEquals(DEAD, live);
        assertEquals(live + "|", CacheUtils.getValue(AppInitializer.appContext, "key_portal_url", ""));
    }
}
