package com.quavilio.brasiliptv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.main.freearea.FreeAreaFragment;
import com.main.ui.activity.HomeActivity;
import com.mobile.upgrade.ForceUpdateDialog;
import com.mobile.upgrade.OptionalUpdateDialog;
import com.module.db.UmengPushDao;
import com.norvanex.ui.click.PushProgramDialog;
import com.pribera.dialog.BottomInfoDialog;
import com.pribera.dialog.ExchangeDialog;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.push.CryptoUtils;
import com.push.PushManager;
import com.rentarex.cdn.UserSessionManager;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.model.notice.NoticeManagerNew;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 4-7 on the home: a failed login, the free area, the update check, the expiry notice and notice banner, redeeming, an expired session. */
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
        HomeTest.startHome().finish(); // the box is activated; later starts log in with the stored account
        UserSessionManager.INSTANCE.setStoredAccountType("2");
        UserSessionManager.INSTANCE.setStoredUserName("demo@example.com");
        UserSessionManager.INSTANCE.setStoredUserPassword("not-the-password"); // the portal answers aaa100022
        UserSessionManager.INSTANCE.setUserInfo(null);
        HomeActivity home = HomeTest.startHome();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("ReLoginDialog") != null);
        assertEquals("", UserSessionManager.INSTANCE.getStoredUserName());
    }

    @Test
    public void theFreeAreaOpensTheTitleItShows() {
        HomeActivity home = HomeTest.startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(freeTab(pager));
        View[] poster = {null};
        await(() -> (poster[0] = firstPoster(home, "Free movies")) != null); // the free column's children, getShelveData
        poster[0].performClick();
        Intent detail = awaitStarted(home);
        assertEquals(VodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("extra_content_id"));
        assertTrue(detail.getBooleanExtra("extra_free", false));
    }

    private static int freeTab(ViewPager pager) {
        int free = 0;
        while (!(((FragmentPagerAdapter) pager.getAdapter()).getItem(free) instanceof FreeAreaFragment)) free++;
        return free;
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

    @Test
    public void aSessionPastItsExpiryStopsTheRequestsAndSaysSo() {
        HomeActivity home = HomeTest.startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        UserSessionManager.INSTANCE.setLastSyncTime(System.currentTimeMillis() - 1); // the login's availableTime has run out
        pager.setCurrentItem(freeTab(pager)); // the free area asks the portal for its rows
        await(() -> home.getSupportFragmentManager().findFragmentByTag("UserTokenInvalidDialog") != null);
        assertTrue(firstPoster(home, "Free movies") == null);
    }

    @Test
    public void aCodeRedeemedAfterTheClockCheckEndsTheNotVipTip() {
        HomeActivity home = HomeTest.startHome();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("CommonTipDialog") != null);
        server.addExchangeCode("ABCDEFGHIJKLMNOP", 30);
        System.setProperty("http.proxyHost", "127.0.0.1"); // the clock check's time sources are the stand-in
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            new ExchangeDialog(home, R.style.dialog, -1, "ABCD-EFGH-IJKL-MNOP", "").show();
            await(() -> home.getSupportFragmentManager().findFragmentByTag("CommonTipDialog") == null); // v4/exchange, then v6/active again
            assertEquals("1", UserSessionManager.INSTANCE.getUserInfo().getHasPay());
        } finally {
            server.setPaid(UserSessionManager.INSTANCE.getUserId(), 0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void aSubscriptionAboutToEndShowsTheNoticeWithTheDaysLeft() {
        HomeTest.startHome().finish(); // the box's user exists from now on
        JsonObject user = server.findUser(UserSessionManager.INSTANCE.getUserId());
        server.setPaid(user.get("userId").getAsString(), 3);
        user.addProperty("tips", "Renew to keep watching");
        user.addProperty("type", "2"); // the portal asks for the bottom notice, not the dialog
        UserSessionManager.INSTANCE.setUserInfo(null);
        try {
            HomeActivity home = HomeTest.startHome();
            BottomInfoDialog notice = awaitDialog(BottomInfoDialog.class);
            assertEquals(String.format(home.getString(R.string.days_remain_dialog_new), 3), notice.getAuthTime());
            assertEquals("Renew to keep watching", notice.getTips());
        } finally { // the box is unpaid again for the other tests
            server.setPaid(user.get("userId").getAsString(), 0);
            user.remove("tips");
            user.remove("type");
        }
    }

    @Test
    public void theHomeBannerShowsThePortalsNotice() {
        NoticeManagerNew.getInstance().closeNotice(); // as an earlier test's home, never destroyed here, would on onDestroy
        HomeActivity home = HomeTest.startHome();
        TextView banner = home.findViewById(R.id.mNoticeHome); // polls /notice/api/get_notice on the app's host
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Service maintenance tonight from 02:00 to 03:00", banner.getText().toString());
    }

    @Test
    public void aPushedProgrammeOpensFromTheMessagesAndPlays() {
        HomeActivity home = HomeTest.startHome();
        UMessage push = new UMessage(); // as the push service hands it to the app's handler (the stand-in sends none)
        push.msg_id = "P1";
        push.title = "Night Runner";
        push.text = "Now on the home";
        push.custom = "{\"messageType\":\"1\",\"type\":\"1\",\"contentId\":\"M001\"}";
        ReflectionHelpers.<CryptoUtils>getStaticField(PushManager.class, "messageHandler").onMessage(home, push);
        await(() -> new UmengPushDao().queryMessageUnReadSize() == 1);

        home.findViewById(R.id.mImgMessage).performClick(); // the bar's messages
        ListView messages = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListViewMessage);
        await(() -> messages.getCount() == 1);
        messages.performItemClick(null, 0, 0);
        await(() -> home.getSupportFragmentManager().findFragmentByTag("pushProgramDialog") != null);
        PushProgramDialog dialog = (PushProgramDialog) home.getSupportFragmentManager().findFragmentByTag("pushProgramDialog");
        await(() -> dialog.getView() != null);
        assertEquals("Night Runner", ((TextView) dialog.requireView().findViewById(R.id.mProgramTitle)).getText().toString());
        dialog.requireView().findViewById(R.id.mBtnToWatch).performClick();
        Intent play = awaitStarted(home);
        assertEquals(VodDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("M001", play.getStringExtra("extra_content_id"));
    }
}
