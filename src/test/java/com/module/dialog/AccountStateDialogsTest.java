package com.module.dialog;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.module.ModuleTestBase;
import com.module.R;
import com.module.util.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account-state dialogs either leave the app or hand over to the login. */
public class AccountStateDialogsTest extends ModuleTestBase {
    private FragmentManager fm;

    private DialogFragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        fm.executePendingTransactions();
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private void press(String tag, int button) {
        shown(tag).requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's home came to the front and this process ended. */
    private static void assertLeft() {
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void exitLeavesTheAppAndLoginHandsOver() {
        fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ShadowProcess.clearKilledProcesses();

        AccountDisableDialog disabled = new AccountDisableDialog();
        disabled.setDialogContent("Account disabled", "This account is disabled.");
        disabled.show(fm, "AccountDisable");
        press("AccountDisable", R.id.mBtnExit);
        assertLeft();

        boolean[] login = {false};
        DialogHelper.INSTANCE.showBlackListDialog(fm, () -> login[0] = true);
        press("BlackListDialog", R.id.mBtnLogin);
        assertTrue(login[0]);
        assertNull(shown("BlackListDialog"));
        DialogHelper.INSTANCE.showBlackListDialog(fm, () -> { });
        press("BlackListDialog", R.id.mBtnExit);
        assertLeft();

        DialogHelper.INSTANCE.showNumberLimitDialog(fm);
        press("NumberLimitDialog", R.id.mBtnReLogin);
        assertNull(shown("NumberLimitDialog"));

        new UserTokenInvalidDialog().show(fm, "UserTokenInvalidDialog");
        shown("UserTokenInvalidDialog").requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertLeft();

        DialogHelper.INSTANCE.showNotSupportDialog(fm);
        press("NotSupportDialog", R.id.mBtnExit);
        assertLeft();
    }
}
