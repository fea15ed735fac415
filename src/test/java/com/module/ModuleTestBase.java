package com.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.common.utils.config.AppConfig;
import com.common.utils.config.ProductRegistry;
import com.module.router.AccountDialogRouter;
import com.rentarex.PortalTestBase;
import com.therouter.TheRouter;
import com.therouter.inject.Interceptor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;

/**
 * The portal stand-in and product of PortalTestBase, plus the module bridge the app shell registers.
 * The Umeng SDK's classes carry no stack map frames the JVM accepts; instrumenting them rewrites the frames.
 */
@Config(instrumentedPackages = "com.umeng")
public abstract class ModuleTestBase extends PortalTestBase {
    /** The arguments of the last call to the account dialog router (the login area serves it). */
    protected static Object[] routed;
    private static boolean routerAdded;

    @Before
    public void setUpRouter() {
        routed = null;
        if (routerAdded) return;
        routerAdded = true;
        TheRouter.getRouterInject().addInterceptor(new Interceptor() {
            @Override @SuppressWarnings("unchecked")
            public <T> T interception(Class<T> type, Object... params) {
                if (type != AccountDialogRouter.class) return null;
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                    if (m.getName().equals("hashCode")) return 1;
                    routed = args;
                    return null;
                });
            }
        });
    }

    /** Screens and dialogs of earlier tests stay on the default EventBus (Robolectric keeps it): they stop receiving. */
    @Before
    public void dropEarlierScreens() throws ReflectiveOperationException {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof Fragment) EventBus.getDefault().unregister(s);
        }
    }

    @Before
    public void setUpBridge() {
        ProductRegistry.INSTANCE.setModuleBridging((AppConfig) Proxy.newProxyInstance(AppConfig.class.getClassLoader(),
                new Class<?>[]{AppConfig.class}, (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    return m.getName().equals("getVersionCode") ? 100 : t == boolean.class ? false
                            : t == int.class ? 0 : t == String.class ? "" : null;
                }));
    }
}
