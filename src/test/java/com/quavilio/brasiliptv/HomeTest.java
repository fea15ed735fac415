package com.quavilio.brasiliptv;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivotra.ui.activity.MyRecordActivity;
import com.brivotra.ui.activity.UserCenterActivity;
import com.main.ui.activity.HomeActivity;
import com.module.recommend.cache.RecommendCache;
import com.module.util.PrefsManager;
import com.quavilio.brasiliptv.ui.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home's tabs and their content from the portal, and the remote keys moving between them. */
public class HomeTest extends HomeTestBase {

    /** The home as a later start reaches it: launch screen, login, the route. */
    static HomeActivity startHome() {
        PrefsManager.Companion.getAppPreferences().put("guide_version", "1.0.1");
        Intent route = awaitStarted(open(WelcomeActivity.class, new Intent()));
        return open(HomeActivity.class, route);
    }

    @Test
    public void tabsAndContentFromThePortalAndKeysMoveBetweenThem() {
        HomeActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        View tabs = home.findViewById(R.id.mGridTab);
        await(() -> pager.getAdapter() != null);
        assertEquals(10, pager.getAdapter().getCount()); // the VOD tabs, then live, free and matches
        await(() -> RecommendCache.INSTANCE.get("cache_key_recommend") != null); // v3/getRecommends

        await(() -> shownDialog() != null); // v7/getAuthInfo: the device has no paid days
        TextView content = shownDialog().findViewById(R.id.mDialogContent);
        assertEquals(home.getString(R.string.auth_tip_not_vip_local), content.getText().toString());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shownDialog());
        assertTrue(tabs.hasFocus());

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(pager.hasFocus());
        press(home, KeyEvent.KEYCODE_BACK);
        assertTrue(tabs.hasFocus());
    }

    /** The top bar: up from the tabs reaches its icons, and Enter on Personal opens the user centre. */
    @Test
    public void personalOnTheTopBarOpensTheUserCentre() {
        HomeActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        await(() -> RecommendCache.INSTANCE.get("cache_key_recommend") != null); // the bar shows search and filter
        await(() -> shownDialog() != null); // the unpaid tip
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(home.findViewById(R.id.mIvSearch).isFocused());
        for (int i = 0; i < 3; i++) press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // filter, history, personal
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UserCenterActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
    }

    /** The top bar names an icon only while it has the focus. */
    @Test
    public void theTopBarNamesOnlyTheFocusedIcon() {
        HomeActivity home = startHome();
        await(() -> RecommendCache.INSTANCE.get("cache_key_recommend") != null); // the bar shows search and filter
        await(() -> shownDialog() != null); // the unpaid tip
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int label : new int[]{R.id.mTvSearch, R.id.mTvFilter, R.id.mTextRecords, R.id.mTvPersonal, R.id.mTextMessage}) {
            assertEquals(View.GONE, home.findViewById(label).getVisibility());
        }
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mTvSearch).getVisibility());
    }

    /** Enter on History in the top bar opens the records on their history tab. */
    @Test
    public void historyOnTheTopBarOpensThePlayRecords() {
        HomeActivity home = startHome();
        await(() -> RecommendCache.INSTANCE.get("cache_key_recommend") != null);
        home.findViewById(R.id.mImgRecords).performClick();
        Intent records = awaitStarted(home);
        assertEquals(MyRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(MyRecordActivity.TabType.HISTORY.toString(), records.getStringExtra("tab_selection"));
    }
}
