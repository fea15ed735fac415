package com.quavilio.brasiliptv;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.assistant.voice.MessageProvider;
import com.google.gson.JsonObject;
import com.brivotra.ui.activity.UserCenterActivity;
import com.common.utils.device.DeviceSerial;
import com.live.ui.match.HomeLiveFragment;
import com.live.ui.match.MatchFragment;
import com.main.freearea.FreeAreaFragment;
import com.main.ui.activity.HomeActivity;
import com.mobile.upgrade.ForceUpdateDialog;
import com.mobile.upgrade.OptionalUpdateDialog;
import com.module.event.LoginSuccessEvent;
import com.module.db.UmengPush;
import com.module.db.UmengPushDao;
import com.norvanex.ui.click.PushProgramDialog;
import com.player.playback2.LivePlayerView;
import com.pribera.dialog.BottomInfoDialog;
import com.pribera.dialog.ExchangeDialog;
import com.prinolix.ui.activity.VodDetailsActivity;
import com.prinolix.ui.player.MoviesFragment;
import com.prinolix.view.PosterView;
import com.rentarex.api2.PortalHelper;
import com.rentarex.auth.AuthSession;
import com.rentarex.cdn.UserSessionManager;
import com.rentarex.result.GetAuthInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.model.notice.NoticeManagerNew;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the home: a failed login and one that stays, the free area, the update check, the expiry notice and notice banner, redeeming, an expired session. */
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

    /** The portal login's end: PortalManager's LoginSuccessEvent carries the box's serial. */
    public static class PortalLogin {
        volatile String userId;

        @Subscribe
        public void on(LoginSuccessEvent event) {
            if (event.getUserSn().equals(DeviceSerial.getSerial())) userId = event.getUserId();
        }
    }

    @Test
    public void anAccountLoggedInFromTheUserCentreStaysTheSessionsUser() {
        HomeTest.startHome(); // its presenter hears the login and refreshes the portal login
        await(() -> UserSessionManager.INSTANCE.getUserInfo() != null); // the box's device user
        UserCenterActivity centre = open(UserCenterActivity.class, new Intent());
        centre.findViewById(R.id.mBtnLoginOther).performClick();
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.mEditAccount) != null);
        Dialog login = shownDialog();
        ((TextView) login.findViewById(R.id.mEditAccount)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.mEditPassword)).setText("demo12345");
        PortalLogin refreshed = new PortalLogin();
        EventBus.getDefault().register(refreshed);
        login.findViewById(R.id.mTextLogin).performClick();
        await(() -> refreshed.userId != null);
        assertEquals("U2001", UserSessionManager.INSTANCE.getUserId());
    }

    @Test
    public void theFreeAreaOpensTheTitleItShows() {
        HomeActivity home = openFreeArea();
        View[] poster = {null};
        await(() -> (poster[0] = firstPoster(home, "Free movies")) != null); // the free column's children, getShelveData
        poster[0].performClick();
        Intent detail = awaitStarted(home);
        assertEquals(VodDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M001", detail.getStringExtra("extra_content_id"));
        assertTrue(detail.getBooleanExtra("extra_free", false));
    }

    /** The visitor gets no free live channels: the free area starts with its titles' rows, no empty channels row. */
    @Test
    public void theVisitorsFreeAreaHasNoChannelsRow() {
        HomeActivity home = openFreeArea();
        await(() -> firstPoster(home, "Free movies") != null);
        ViewGroup rows = home.findViewById(R.id.mRvFreeArea);
        assertEquals("Free movies", ((TextView) rows.getChildAt(0).findViewById(R.id.mTitleText)).getText().toString());
    }

    /** The home, turned to its free area's page. */
    private static HomeActivity openFreeArea() {
        HomeActivity home = HomeTest.startHome();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(freeTab(pager));
        return home;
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
        try { // the clock check asks the stand-in (time.hosts)
            new ExchangeDialog(home, R.style.dialog, -1, "ABCD-EFGH-IJKL-MNOP", "").show();
            await(() -> home.getSupportFragmentManager().findFragmentByTag("CommonTipDialog") == null); // v4/exchange, then v6/active again
            assertEquals("1", UserSessionManager.INSTANCE.getUserInfo().getHasPay());
        } finally {
            server.setPaid(UserSessionManager.INSTANCE.getUserId(), 0);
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

    /** Along the tabs with the remote, as the start command goes, to the tab of this page (the unpaid tip closed first). */
    private static <T> T toTab(HomeActivity home, Class<T> page) {
        ViewPager pager = home.findViewById(R.id.mViewPager);
        await(() -> pager.getAdapter() != null && shownDialog() != null);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < tabs.getCount() && !page.isInstance(tabs.getItem(pager.getCurrentItem())); i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return page.cast(tabs.getItem(pager.getCurrentItem()));
    }

    /** The live tab's tile lists the channels (v4/getLiveData, through the live shell) and plays the first, before any full screen. */
    @Test
    public void theLiveTileListsTheChannelsAndPlays() {
        HomeLiveFragment tile = toTab(HomeTest.startHome(), HomeLiveFragment.class);
        ListView channels = tile.requireView().findViewById(R.id.mLvChannelList);
        await(() -> channels.getCount() == 5);
        LivePlayerView player = (LivePlayerView) ((ViewGroup) tile.requireView().findViewById(R.id.mFlVideo)).getChildAt(0);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode));
    }

    /** In the tile's full screen LEFT stays on the player, RIGHT reaches the mosaic's right-hand quarter and stays there, and BACK leaves the full screen, not the home. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the home's window lays its pages out, as the start command's does
    public void backLeavesTheLiveTilesFullScreen() {
        HomeActivity home = HomeTest.startHome();
        HomeLiveFragment tile = toTab(home, HomeLiveFragment.class);
        await(() -> tile.requireView().findViewById(R.id.mFlLivePlayRoot) != null
                && tile.requireView().findViewById(R.id.mFlLivePlayRoot).isLaidOut()); // the tile's player
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the tile
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tile.isFullScreen());
        ViewPager pager = home.findViewById(R.id.mViewPager);
        int live = pager.getCurrentItem();
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(tile.isFullScreen() && pager.getCurrentItem() == live);
        LivePlayerView player = (LivePlayerView) ((ViewGroup) tile.requireView().findViewById(R.id.mFlVideo)).getChildAt(0);
        await(() -> player.isPlaying() && "CH001".equals(player.mChannelCode)); // the live shell's channels are in
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_5}) press(home, key); // the mosaic channel
        await(() -> tile.requireView().findViewById(R.id.topLeftFocus) != null && tile.requireView().findViewById(R.id.topLeftFocus).hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tile.requireView().findViewById(R.id.topRightFocus).hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tile.isFullScreen() && pager.getCurrentItem() == live);
        press(home, KeyEvent.KEYCODE_BACK);
        assertFalse(tile.isFullScreen());
        assertFalse(home.isFinishing());
    }

    /** The matches tab lists the portal's matches on its first visit. */
    @Test
    public void theMatchesTabListsOnItsFirstVisit() {
        MatchFragment matches = toTab(HomeTest.startHome(), MatchFragment.class);
        RecyclerView list = matches.requireView().findViewById(R.id.mRvFutureMatch);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** A VOD tab's page whose view the pager dropped (the matches tab visited) is filled again when the tab comes back. */
    @Test
    public void aVodTabIsFilledAgainWhenItComesBack() {
        HomeActivity home = HomeTest.startHome();
        MoviesFragment movies = toTab(home, MoviesFragment.class);
        PosterView first = movies.requireView().findViewById(R.id.mPosterView01);
        await(() -> first.getContentList() != null);
        ViewPager pager = home.findViewById(R.id.mViewPager);
        int at = pager.getCurrentItem();
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        while (pager.getCurrentItem() > at) press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        PosterView again = movies.requireView().findViewById(R.id.mPosterView01);
        await(() -> again != first && again.getContentList() != null);
    }

    /** The device assistant's words (its provider's row, notified) open the home's voice dialog with what was found. */
    @Test
    public void theAssistantsWordsOpenTheVoiceDialogWithResults() {
        Robolectric.setupContentProvider(MessageProvider.class, MessageProvider.AUTHORITY);
        HomeActivity home = HomeTest.startHome();
        await(() -> PortalHelper.Companion.getAppId()
                && !shadowOf(home.getContentResolver()).getContentObservers(MessageProvider.MESSAGE).isEmpty());
        ContentValues row = new ContentValues();
        row.put("name", "play Quiet River"); // the assistant drops the leading "play "
        row.put("command", -1);
        row.put("type", "");
        home.getContentResolver().insert(MessageProvider.MESSAGE, row);
        home.getContentResolver().notifyChange(MessageProvider.MESSAGE, null);
        await(() -> home.getSupportFragmentManager().findFragmentByTag("voice_assist") != null);
        RecyclerView results = home.getSupportFragmentManager().findFragmentByTag("voice_assist").requireView().findViewById(R.id.mRvtResult);
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPushedProgrammeOpensFromTheMessagesAndPlays() {
        server.queuePushMessagesAgain(); // a box that has not had them
        HomeActivity home = HomeTest.startHome(); // its login sets the box's push alias: the push service's two messages arrive
        await(() -> new UmengPushDao().queryMessageUnReadSize() == 2);

        home.findViewById(R.id.mImgMessage).performClick(); // the bar's messages
        ListView messages = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListViewMessage);
        await(() -> messages.getCount() == 2);
        int row = "Night Runner".equals(((UmengPush) messages.getItemAtPosition(0)).getTitle()) ? 0 : 1;
        messages.performItemClick(null, row, row);
        await(() -> home.getSupportFragmentManager().findFragmentByTag("pushProgramDialog") != null);
        PushProgramDialog dialog = (PushProgramDialog) home.getSupportFragmentManager().findFragmentByTag("pushProgramDialog");
        await(() -> dialog.getView() != null);
        assertEquals("Night Runner", ((TextView) dialog.requireView().findViewById(R.id.mProgramTitle)).getText().toString());
        dialog.requireView().findViewById(R.id.mBtnToWatch).performClick();
        Intent play = awaitStarted(home);
        assertEquals(VodDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("M001", play.getStringExtra("extra_content_id"));
    }

    /** The subscribers' failures EventBus reports. */
    public static class SubscriberErrors {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    /** After a login from the user centre: the portal's login event comes on its network thread, and a failed auth info is kept without data. */
    @Test
    public void theHomeTakesALoginEventOffTheMainThreadAndAFailedAuthInfo() throws InterruptedException {
        HomeActivity home = HomeTest.startHome();
        await(() -> shownDialog() != null); // the unpaid tip: the home has had its auth info
        SubscriberErrors errors = new SubscriberErrors();
        EventBus.getDefault().register(errors);
        Thread portal = new Thread(() -> EventBus.getDefault().post(new LoginSuccessEvent("U2001", ""))); // as PortalManager.onActiveResult
        portal.start();
        portal.join();
        AuthSession.INSTANCE.putAuthInfo(new GetAuthInfoResult("portal100042", "", null)); // as AuthInfoPresenter keeps a failed answer
        home.showErrorMsg("portal100042"); // as HomePresenter.onAuthInfoFail
        await(() -> true);
        assertTrue(errors.seen.toString(), errors.seen.isEmpty());
    }
}
