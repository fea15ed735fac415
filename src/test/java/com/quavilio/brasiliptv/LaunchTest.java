package com.quavilio.brasiliptv;

import android.content.Intent;
import android.view.KeyEvent;

import com.main.ui.activity.HomeActivity;
import com.module.recommend.cache.RecommendCache;
import com.module.util.PrefsManager;
import com.quavilio.brasiliptv.ui.activity.GuidePageActivity;
import com.quavilio.brasiliptv.ui.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launch screen logs in and prefetches the columns, then the guide on a first start, the home later. */
public class LaunchTest extends HomeTestBase {

    @Test
    public void firstStartShowsTheGuideLaterStartsGoHome() {
        PrefsManager.Companion.getAppPreferences().put("guide_version", ""); // no guide seen yet
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        Intent next = awaitStarted(welcome);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertNotNull(RecommendCache.INSTANCE.get("Special_root")); // the column prefetch after the login

        GuidePageActivity guide = open(GuidePageActivity.class, next);
        press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(HomeActivity.class.getName(), awaitStarted(guide).getComponent().getClassName());
        assertEquals("1.0.1", PrefsManager.Companion.getAppPreferences().get("guide_version", ""));

        Intent home = awaitStarted(open(WelcomeActivity.class, new Intent()));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("formPageKey", 0));
    }
}
