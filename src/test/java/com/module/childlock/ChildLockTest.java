package com.module.childlock;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.login.dialog2.OpenLimitPasswordDialog;
import com.module.ModuleTestBase;
import com.module.R;
import com.module.childlock.dialog.InputPasswordDialog;
import com.module.childlock.dialog.SetPasswordDialog;
import com.module.childlock.listener.ChildLockManager;
import com.module.childlock.listener.LockPrefs;
import com.module.l.login.PortalManager;
import com.module.util.DialogHelper;
import com.module.view.GuideDialog;
import com.rentarex.cdn.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The child lock PIN: set, checked (ten errors lock it), reset through the login password.
 * The adult restriction switched on with the PIN and off again, and the adult password,
 * each stored by the server.
 */
public class ChildLockTest extends ModuleTestBase {
    private int unlocked;

    private final InputPasswordDialog.PasswordCallback unlock = new InputPasswordDialog.PasswordCallback() {
        @Override public void onSuccess() { unlocked++; }
        @Override public void onPasswordError() { }
        @Override public void onBackPressed() { }
    };

    private static Fragment find(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        fm.executePendingTransactions();
        return fm.findFragmentByTag(tag);
    }

    /** Types the four digits into the dialog's boxes and presses its confirm button. */
    private static void enter(Fragment dialog, String pin, int... boxes) {
        View root = dialog.requireView();
        for (int i = 0; i < 4; i++) ((EditText) root.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        root.findViewById(R.id.mButtonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPin(Fragment dialog, String pin) {
        enter(dialog, pin, R.id.mEditFirst, R.id.mEditSecond, R.id.mEditThird, R.id.mEditFourth);
    }

    private static void typePin(Fragment dialog, String pin) {
        enter(dialog, pin, R.id.mEditPasswordFirst, R.id.mEditPasswordSecond, R.id.mEditPasswordThird, R.id.mEditPasswordFourth);
    }

    @Test
    public void setVerifyLockOutAndResetThroughTheLoginPassword() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = screen.getSupportFragmentManager();
        ChildLockManager lock = ChildLockManager.Companion.getInstance();
        LockPrefs.INSTANCE.clearErrors();

        boolean[] set = {false};
        lock.showSetPasswordDialog(fm, new SetPasswordDialog.SetPasswordListener() {
            @Override public void onPasswordSet() { set[0] = true; }
            @Override public void onPasswordInput() { }
            @Override public void onPasswordFinished() { }
        });
        setPin(find(fm, "SetPasswordDialog"), "1234");
        assertTrue(set[0]);
        assertEquals("1234", LockPrefs.INSTANCE.getPasswordKey());

        // The entry is compared with the stored PIN.
        lock.showInputPasswordDialog(fm, unlock);
        typePin(find(fm, "InputPasswordDialog"), "1234");
        assertEquals(1, unlocked);
        assertNull(find(fm, "InputPasswordDialog"));

        // Ten wrong entries lock the PIN: even the right one is refused for five minutes.
        lock.showInputPasswordDialog(fm, unlock);
        Fragment input = find(fm, "InputPasswordDialog");
        for (int i = 0; i < 9; i++) typePin(input, "0000");
        assertFalse(ChildLockManager.Companion.isRecentlyErrored());
        typePin(input, "0000");
        assertTrue(ChildLockManager.Companion.isRecentlyErrored());
        typePin(input, "1234");
        assertEquals(1, unlocked);

        // Forgotten PIN: the account's login password (checked by the server) opens a new PIN.
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        input.requireView().findViewById(R.id.tvForget).performClick();
        DialogFragment check = (DialogFragment) find(input.getChildFragmentManager(), "CheckLoginPwdDialog");
        ((EditText) check.requireView().findViewById(R.id.mEtInput)).setText("demo12345");
        check.requireView().findViewById(R.id.mButtonConfirm).performClick();
        await(() -> find(input.getChildFragmentManager(), "SetPasswordDialog") != null);
        setPin(find(input.getChildFragmentManager(), "SetPasswordDialog"), "5678");
        assertEquals("5678", LockPrefs.INSTANCE.getPasswordKey());
        assertFalse(ChildLockManager.Companion.isRecentlyErrored());
        assertEquals(2, unlocked);
    }

    @Test
    public void theSetPinDialogShowsItsBoxesAndTips() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildLockManager.Companion.getInstance().showSetPasswordDialog(screen.getSupportFragmentManager(), null);
        View root = find(screen.getSupportFragmentManager(), "SetPasswordDialog").requireView();
        assertTrue(root.findViewById(R.id.mEditFirst).getWidth() > 0);
        assertTrue(((TextView) root.findViewById(R.id.mTvTips1)).length() > 0);
    }

    @Test
    public void theRestrictionTipSaysOnlyTheNewStateAlsoWhenTheScreenIsMadeAgain() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogHelper.INSTANCE.showCrStatusChangedTipsDialog(controller.get().getSupportFragmentManager(), true, false, () -> null);
        for (int made = 1; made <= 2; made++) {
            if (made == 2) controller.recreate(); // a configuration change: the system makes the tip again
            View root = find(controller.get().getSupportFragmentManager(), "CrStatusChangedTipsDialog").requireView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.mTvOpenedTips).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.mTvClosedTips).getVisibility());
        }
    }

    @Test
    public void theRestrictionTipClosesOnceAlsoWhenClosedEarlyOrLeft() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        int[] closed = {0, 0};
        DialogHelper.INSTANCE.showCrStatusChangedTipsDialog(fm, true, false, () -> { closed[0]++; return null; });
        ((DialogFragment) find(fm, "CrStatusChangedTipsDialog")).dismiss(); // closed before its countdown ends
        DialogHelper.INSTANCE.showCrStatusChangedTipsDialog(fm, false, false, () -> { closed[1]++; return null; });
        find(fm, "CrStatusChangedTipsDialog");
        controller.pause().saveInstanceState(new android.os.Bundle()).stop(); // the user left the app
        await(() -> closed[1] > 0); // the later countdown has run its 3 s, so the earlier one has too
        assertEquals(1, closed[0]);
        assertEquals(1, closed[1]);
    }

    @Test
    public void theOpenLimitDialogLiftsTheLimitOnlyForTheAccountPassword() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = screen.getSupportFragmentManager();
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        server.findUser("U2001").addProperty("restrictedStatus", "0");
        new OpenLimitPasswordDialog().show(fm, "OpenLimit");
        View root = find(fm, "OpenLimit").requireView();
        View loading = root.findViewById(com.login.R.id.mLoadingView);
        ((EditText) root.findViewById(com.login.R.id.mEditPassword)).setText("wrong12345");
        root.findViewById(com.login.R.id.mBtnConfirm).performClick();
        await(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals("0", server.findUser("U2001").get("restrictedStatus").getAsString());
        ((EditText) root.findViewById(com.login.R.id.mEditPassword)).setText("demo12345");
        root.findViewById(com.login.R.id.mBtnConfirm).performClick();
        await(() -> "1".equals(server.findUser("U2001").get("restrictedStatus").getAsString()));
    }

    @Test
    public void thePinGuideSaysWhatTheForgotLinkDoes() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LockPrefs.INSTANCE.setPassword("1234");
        GuideDialog.Companion.setGuideShowing(false); // no guide of an earlier test is open,
        GuideDialog.Companion.setGuideShown(GuideDialog.GuideType.CHILD_LOCK, false); // nor was this one shown there
        ChildLockManager.Companion.getInstance().showInputPasswordDialog(screen.getSupportFragmentManager(), unlock);
        Fragment input = find(screen.getSupportFragmentManager(), "InputPasswordDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the guide follows after 300 ms
        TextView text = find(input.getChildFragmentManager(), "ChildLockGuide").requireView().findViewWithTag("mTextContent");
        assertTrue(text.length() > 0);
    }

    @Test
    public void restrictionOnAndOffAndTheAdultPasswordReachTheServer() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = screen.getSupportFragmentManager();
        PortalManager.INSTANCE.loginWithAccount("2", "demo@example.com", "demo12345", "", "");
        await(() -> "U2001".equals(UserSessionManager.INSTANCE.getUserId()));
        LockPrefs.INSTANCE.clearErrors();
        LockPrefs.INSTANCE.setPassword("1234");

        boolean[] on = {false};
        ChildLockManager.Companion.getInstance().showInputPasswordDialog(fm, new InputPasswordDialog.PasswordCallback() {
            @Override public void onSuccess() { }
            @Override public void onPasswordError() { }
            @Override public void onBackPressed() { }
            @Override public void onDismissed() { on[0] = true; }
        }, true);
        typePin(find(fm, "InputPasswordDialog"), "1234");
        await(() -> on[0]);
        assertEquals("1", server.findUser("U2001").get("restrictedStatus").getAsString());

        UserSessionManager.INSTANCE.getUserInfo().setRestrictedStatus("1");
        boolean[] off = {false};
        DialogHelper.INSTANCE.showCloseLimitDialog(fm, () -> { off[0] = true; return null; }, () -> null);
        find(fm, "CloseLimitDialog").requireView().findViewById(R.id.mBtnConfirm).performClick();
        await(() -> off[0]);
        assertEquals("0", server.findUser("U2001").get("restrictedStatus").getAsString());
        assertEquals("0", UserSessionManager.INSTANCE.getUserInfo().getRestrictedStatus());

        boolean[] saved = {false};
        DialogHelper.INSTANCE.showAdultPasswordSettingDialog(fm, () -> { saved[0] = true; return null; });
        View adult = find(fm, "AdultPasswordSettingDialog").requireView();
        ((EditText) adult.findViewById(R.id.mEditPasswordNew)).setText("adult888");
        ((EditText) adult.findViewById(R.id.mEditPasswordConfirm)).setText("adult888");
        adult.findViewById(R.id.mBtnConfirm).performClick();
        try {
            await(() -> saved[0]);
            assertEquals("adult888", server.findUser("U2001").get("password").getAsString());
            assertEquals("1", UserSessionManager.INSTANCE.getUserInfo().getHasPwd());
        } finally {
            server.findUser("U2001").addProperty("password", "demo12345");
        }
    }
}
