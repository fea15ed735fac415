package com.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.common.utils.cache.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cache times are written as one number type and read back as another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheUtilsTest {

    @Test
    public void valuesPersistAndNumbersConvert() {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.putValue(context, "dcs_realtime", 1234L);
        CacheUtils.putValue(context, "column_cache_time", 30);
        CacheUtils.edit(context).put("key_portal_url", "a|b").put("gone", "x").remove("gone").apply();

        assertEquals(1234, (int) CacheUtils.getValue(context, "dcs_realtime", 0));
        assertEquals(30L, (long) CacheUtils.instance.getValue(context, "column_cache_time", 0L));
        assertEquals("a|b", CacheUtils.getValue(context, "key_portal_url", ""));
        assertEquals("none", CacheUtils.getValue(context, "gone", "none"));
        assertEquals("none", CacheUtils.getValue(context, "dcs_realtime", "none"));
    }
}
