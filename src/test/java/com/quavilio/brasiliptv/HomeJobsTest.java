package com.quavilio.brasiliptv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.main.freearea.FreeAreaFragment;
import com.main.ui.activity.HomeActivity;
import com.mobile.upgrade.ForceUpdateDialog;
import com.mobile.upgrade.OptionalUpdateDialog;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 4 and 5 on the home: a failed login, the free area, the update check. */
public class HomeJobsTest extends HomeTestBase {

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T awaitDialog(Class<T> type) {
        Dialog[] found = {null};
        await(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null)) != null);
        return (T) found[0];
    }

    @Test
    public void aFailedLoginAsksToLogInAgain() {
        UserSessionManager.INSTANCE.setStoredAccountType("2");
        UserSessionManager.INSTANCE.setStoredUserName("demo@example.com");
        UserSessionManager.INSTANCE.setStoredUserPassword("not-the-password"); // the portal answers aaa100022
        HomeActivity home = HomeTest.startHome();
        try { await(() -> home.getSupportFragmentManager().findFragmentByTag("ReLoginDialog") != null); } catch (AssertionError e) {
            System.out.println("DBG frags=" + home.getSupportFragmentManager().getFragments() + " name=" + UserSessionManager.INSTANCE.getStoredUserName() + " user=" + UserSessionManager.INSTANCE.getUserInfo() + " dialogs=" + ShadowDialog.getShownDialogs() + " pm=" + dump(com.module.l.login.PortalManager.INSTANCE) + " type=" + UserSessionManager.INSTANCE.getAccountTypeCode() + " pw=" + UserSessionManager.INSTANCE.getStoredUserPassword());
            throw e; }
        assertEquals("", UserSessionManager.INSTANCE.getStoredUserName());
    }

    @Test
    public void theFreeAreaOpensTheTitleItShows() {
        HomeActivity home = HomeTest.startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        int free = 0;
        while (!(tabs.getItem(free) instanceof FreeAreaFragment)) free++;
        pager.setCurrentItem(free);
        View[] poster = {null};
        try { await(() -> (poster[0] = firstPoster(home, "Free movies")) != null); } catch (AssertionError e) {
            ViewGroup rows = home.findViewById(R.id.mRvFreeArea);
            System.out.println("DBG cur=" + pager.getCurrentItem() + " free=" + free + " rows=" + (rows == null ? null : rows.getChildCount()) + " cache=" + com.module.recommend.cache.RecommendCache.INSTANCE.get("free"));
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) System.out.println("DBG row " + ((TextView) rows.getChildAt(i).findViewById(R.id.mTitleText)).getText() + " " + ((ViewGroup) rows.getChildAt(i).findViewById(R.id.mRvFreeList)).getChildCount());
            throw e; }
        poster[0].performClick();
        Intent detail = awaitStarted(home);
        assertEquals(VodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("extra_content_id"));
        assertTrue(detail.getBooleanExtra("extra_free", false));
    }

    static String dump(Object o) {
        StringBuilder b = new StringBuilder();
        for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
            if (f.getType() == String.class || f.getType() == int.class || f.getType() == boolean.class) {
                try { f.setAccessible(true); b.append(f.getName()).append('=').append(f.get(o)).append(','); } catch (Exception e) { }
            }
        }
        return b.toString();
    }

    /** The first poster of the free area's row with this title, once it is there. */
    private static View firstPoster(HomeActivity home, String row) {
        ViewGroup rows = home.findViewById(R.id.mRvFreeArea);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i);
            ViewGroup list = item.findViewById(R.id.mRvFreeList);
            if (row.equals(((TextView) item.findViewById(R.id.mTitleText)).getText().toString()) && list.getChildCount() > 0) {
                return list.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void anOfferedUpdateCanWaitAForcedOneClosesTheHome() {
        server.setUpgrade(99999, false);
        try {
            HomeActivity home = HomeTest.startHome();
            OptionalUpdateDialog offer = awaitDialog(OptionalUpdateDialog.class);
            assertFalse(offer instanceof ForceUpdateDialog);
            offer.findViewById(R.id.mBtnLater).performClick();
            assertFalse(offer.isShowing());
            assertFalse(home.isFinishing());

            server.setUpgrade(99999, true);
            HomeActivity again = HomeTest.startHome();
            ForceUpdateDialog forced = awaitDialog(ForceUpdateDialog.class);
            forced.findViewById(R.id.mBtnLater).performClick(); // "exit"
            assertTrue(again.isFinishing());
        } finally {
            server.setUpgrade(0, false);
        }
    }
}
