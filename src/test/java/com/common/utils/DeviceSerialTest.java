package com.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.common.utils.cache.CacheUtils;
import com.common.utils.config.Component;
import com.common.utils.config.ProductRegistry;
import com.common.utils.device.DeviceSerial;
import com.norvanex.report.AnalyticsTracker;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The serial the portal sees: built-in, or the backup saved at activation, by the product's mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceSerialTest {

    private static void registerMode(int mode) {
        Component product = (Component) Proxy.newProxyInstance(Component.class.getClassLoader(),
                new Class<?>[]{Component.class}, (proxy, method, args) -> mode);
        ProductRegistry.register(() -> product);
    }

    @Test
    public void modeChoosesBuiltInOrBackupSerial() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.instance.init(context, true);
        CacheUtils.putValue(context, "SP_SN_BACKUP", "SN123,1");

        registerMode(1); // the built-in serial only; this device has none
        assertEquals("", DeviceSerial.getSerial());
        assertFalse(DeviceSerial.useBackupSerial());

        registerMode(3); // no built-in serial: the backup's first entry
        assertEquals("SN123", DeviceSerial.getSerial());
        assertTrue(DeviceSerial.useBackupSerial());

        registerMode(2);
        assertEquals("SN123", DeviceSerial.instance.getSerial());
        assertFalse(DeviceSerial.hasDefaultSerial());
    }
}
