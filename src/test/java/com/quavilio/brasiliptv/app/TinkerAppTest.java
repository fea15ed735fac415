package com.quavilio.brasiliptv.app;

import android.app.Application;

import com.common.utils.config.ProductRegistry;
import com.component.service.AccountDialogService;
import com.component.service.LiveServiceImplKey;
import com.module.app.AppStartup;
import com.quavilio.brasiliptv.PercentStatItem;
import com.rentarex.AppInitializer;
import com.therouter.TheRouter;
import com.therouter.router.RouteMapKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import portalserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application and what its Tinker delegate sets up before any screen runs. */
@RunWith(RobolectricTestRunner.class)
public class TinkerAppTest {

    private static PortalServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = PortalServer.start();
        PortalServer.pointAppAt(server);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void delegateSetsUpRegistryContextsRouterAndEventBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TinkerApp);

        assertTrue(ProductRegistry.getProductAdapter() instanceof PercentStatItem);
        assertNotNull(ProductRegistry.INSTANCE.getModuleBridging());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                ProductRegistry.INSTANCE.getModuleBridging().getVersionCode());

        assertSame(app, AppInitializer.appContext.getApplicationContext());
        assertSame(app, AppStartup.context.getApplicationContext());

        assertTrue(TheRouter.get(LiveServiceImplKey.class) != null);
        assertTrue(TheRouter.get(AccountDialogService.class) != null);
        assertNotNull(RouteMapKt.matchRouteMap("http://module_main/HomeActivity"));
        assertNotNull(RouteMapKt.matchRouteMap("http://module_vod/VodDetailsActivity"));

        Field finderField = EventBus.class.getDeclaredField("subscriberMethodFinder");
        finderField.setAccessible(true);
        Object finder = finderField.get(EventBus.getDefault());
        Field indexes = finder.getClass().getDeclaredField("subscriberInfoIndexes");
        indexes.setAccessible(true);
        assertEquals(5, ((List<?>) indexes.get(finder)).size());
    }
}
