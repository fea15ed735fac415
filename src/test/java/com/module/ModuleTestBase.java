package com.module;

import com.common.utils.config.AppConfig;
import com.common.utils.config.ProductRegistry;
import com.rentarex.PortalTestBase;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * The portal stand-in and product of PortalTestBase, plus the module bridge the app shell registers.
 * The Umeng SDK's classes carry no stack map frames the JVM accepts; instrumenting them rewrites the frames.
 */
@Config(instrumentedPackages = "com.umeng")
public abstract class ModuleTestBase extends PortalTestBase {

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
