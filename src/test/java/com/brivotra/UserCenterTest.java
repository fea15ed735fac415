package com.brivotra;

import android.view.View;
import android.widget.TextView;

import com.brivotra.ui.activity.UserCenterActivity;
import com.login.AccountTestBase;
import com.login.R;
import com.module.event.RefreshUerInfoDisplayEvent;
import com.rentarex.AppInitializer;
import com.rentarex.api.ActiveRequest;
import com.rentarex.callback.ActiveCallback;
import com.rentarex.presenter.SnTokenPresenter;
import com.rentarex.result.ActiveResult;
import com.rentarex.view.SnTokenView;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.rentarex.cdn.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre shows the entitlement v7/getAuthInfo gives; logging out. */
public class UserCenterTest extends AccountTestBase {

    private static UserCenterActivity open() {
        return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    private static String expiry(UserCenterActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvExpiredTime)).getText().toString();
    }

    @Test
    public void entitlementIsShownAndFollowsTheServer() {
        login("demo@example.com", "demo12345");
        UserCenterActivity unpaid = open();
        await(() -> expiry(unpaid).equals(unpaid.getString(R.string.personal_tip_not_vip)));

        server.setPaid("U2001", 30); // a test's own call: billing never pays
        UserCenterActivity paid = open();
        String until = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 86400_000L));
        await(() -> expiry(paid).equals(String.format(paid.getString(R.string.personal_tip_dateout_time), until)));
    }

    @Test
    public void theCentreOffersMembershipInvitationsRedeemingAndThePlaylist() {
        login("U2002", "tv2024"); // its box is sold direct: renewFlag "1"
        UserCenterActivity screen = open();
        await(() -> screen.findViewById(R.id.flGetMembershop) != null && screen.findViewById(R.id.flGetMembershop).isShown());
        for (int id : new int[]{R.id.flInviteFriends, R.id.flRedmptionCenter, R.id.flSmartvList}) assertTrue(screen.findViewById(id).isShown());
    }

    /** An account with no e-mail bound (its phone is) reads "not linked" on the e-mail row, as on the phone row of one without a phone. */
    @Test
    public void anUnboundEmailIsSaidToBeNotLinked() {
        login("U2002", "tv2024");
        UserCenterActivity screen = open();
        await(() -> screen.findViewById(R.id.tvEmail) != null && ((TextView) screen.findViewById(R.id.tvEmail)).length() > 0);
        assertEquals(screen.getString(R.string.personal_not_binded), ((TextView) screen.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void favouritesSubscriptionsAndDownloadsEachGetATile() {
        login("demo@example.com", "demo12345");
        UserCenterActivity screen = open();
        await(() -> screen.findViewById(R.id.mLayoutCollect).getWidth() > 0); // shown once the account is loaded
        assertTrue(screen.findViewById(R.id.mLayoutSubscribe).getWidth() > 0); // a tile of no width takes no focus
        assertTrue(screen.findViewById(R.id.mLayoutDownload).getWidth() > 0);
    }

    @Test
    public void theVisitorIsNotOfferedLogOutWhileItsBoxIsActivatedAgain() {
        boolean[] token = {false};
        new SnTokenPresenter(new SnTokenView() { // a box without an account, activated
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void onSnTokenSuccess() { token[0] = true; }
            @Override public void onSnTokenError(String code) { }
        }).loadSnToken(AppInitializer.appContext);
        await(() -> token[0]);
        new ActiveRequest(new ActiveCallback() {
            @Override public <T> LifecycleTransformer<T> bindLifecycle() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void onActiveSuccess(ActiveResult result) { }
            @Override public void onActiveFail(String code) { }
        }).request(1);
        await(() -> UserSessionManager.INSTANCE.getUserInfo() != null);
        UserCenterActivity screen = open();
        UserSessionManager.INSTANCE.saveLogin("", "", ""); // the next activation starts (the home's refresh after one)
        EventBus.getDefault().post(new RefreshUerInfoDisplayEvent(false));
        assertEquals(View.GONE, screen.findViewById(R.id.mBtnLogoutLeft).getVisibility());
    }

    @Test
    public void logOut() {
        login("demo@example.com", "demo12345");
        UserCenterActivity screen = open();
        await(() -> UserSessionManager.INSTANCE.getUserInfo().getUserIdentity() != null);
        View direct = screen.findViewById(R.id.mBtnLogout);
        if (direct.getVisibility() == View.VISIBLE) {
            direct.performClick();
        } else { // the product's logout mode for backup-serial boxes asks first
            screen.findViewById(R.id.mBtnLogoutLeft).performClick();
            click(dialog(screen.getSupportFragmentManager(), "AccountLogoutDialog"), R.id.mBtnConfirm);
        }
        await(() -> UserSessionManager.INSTANCE.getUserInfo() == null);
        assertEquals("", userId());
    }
}
