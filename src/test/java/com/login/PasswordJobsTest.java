package com.login;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.module.childlock.dialog.InputPasswordDialog;
import com.module.childlock.listener.ChildLockManager;
import com.module.childlock.listener.LockPrefs;
import com.module.router.AccountDialogRouter;
import com.module.util.PropertiesManager;
import com.therouter.TheRouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Retrieving a password by an e-mail code or by SMS, from the "forgot password" entry. */
public class PasswordJobsTest extends AccountTestBase {

    private String password(String user) {
        return server.findUser(user).get("password").getAsString();
    }

    @Test
    public void retrieveByEmailCode() {
        login("demo@example.com", "demo12345");
        FragmentManager fm = host().getSupportFragmentManager();
        TheRouter.get(AccountDialogRouter.class).showRetrievePasswordDialog(fm, true);
        click(dialog(fm, "SelectRetrieveMethodDialog"), R.id.mLLEmail);
        DialogFragment d = dialog(fm, "RetrievePasswordDialog");
        type(d, R.id.mEditVerificationCode, sendCode(d, "demo@example.com"));
        click(d, R.id.mBtnNext);
        await(() -> d.requireView().findViewById(R.id.mEtPwd) != null);
        type(d, R.id.mEtPwd, "ab");
        type(d, R.id.mEtConfirmPwd, "ab");
        click(d, R.id.mBtnConfirm); // too short: told in the panel
        assertTrue(d.requireView().findViewById(R.id.mTextNotify).isShown());
        assertEquals(d.getString(R.string.personal_password_format_incorrect), text(d, R.id.mTextNotify));
        type(d, R.id.mEtConfirmPwd, "retrieved2025");
        type(d, R.id.mEtPwd, "retrieved2024");
        click(d, R.id.mBtnConfirm); // not the same twice: told too
        assertEquals(d.getString(R.string.personal_password_inconsistent), text(d, R.id.mTextNotify));
        type(d, R.id.mEtPwd, "retrieved2024");
        type(d, R.id.mEtConfirmPwd, "retrieved2024");
        click(d, R.id.mBtnConfirm);
        await(() -> password("U2001").equals("retrieved2024"));
        await(() -> d.requireView().findViewById(R.id.mTvRetrieveSuccess).isShown());
        assertEquals(d.getString(R.string.personal_tip_password_reset), text(d, R.id.mTvRetrieveSuccess));
    }

    @Test
    public void retrieveBySmsForATypedNumber() {
        login("demo@example.com", "demo12345"); // an account without a phone: the number is typed, in the default nation
        FragmentManager fm = host().getSupportFragmentManager();
        TheRouter.get(AccountDialogRouter.class).showRetrievePasswordDialog(fm, false); // as the login dialog's "forgot password?"
        click(dialog(fm, "SelectRetrieveMethodDialog"), R.id.mLLPhone);
        DialogFragment d = dialog(fm, "PhoneRetrievePwdDialog");
        type(d, R.id.mEditPhoneNum, "11987654321");
        type(d, R.id.mEditVerificationCode, sendCode(d, "5511987654321"));
        click(d, R.id.mTextNextStep);
        await(() -> dialog(fm, "SetLoginPwdOnRetrieveDialog") != null);
    }

    /** A forgotten child-lock PIN: the login password check's own "forgot" link opens the password retrieval, which stays open. */
    @Test
    public void theForgotLinkOfTheLoginPasswordCheckOpensTheRetrieval() {
        login("demo@example.com", "demo12345");
        LockPrefs.INSTANCE.setPassword("1234");
        FragmentManager fm = host().getSupportFragmentManager();
        ChildLockManager.Companion.getInstance().showInputPasswordDialog(fm, new InputPasswordDialog.PasswordCallback() {
            @Override public void onSuccess() { }
            @Override public void onPasswordError() { }
            @Override public void onBackPressed() { }
        });
        click(dialog(fm, "InputPasswordDialog"), R.id.tvForget);
        click(dialog(fm, "CheckLoginPwdDialog"), R.id.mTvForget);
        assertNotNull(dialog(fm, "SelectRetrieveMethodDialog"));
    }

    @Test
    public void theEmailDialogsOfferThePortalsSuffixes() {
        List<String> offered = new ArrayList<>();
        PropertiesManager.INSTANCE.loadEmailSuffixes(RuntimeEnvironment.getApplication(), list -> {
            offered.addAll(list);
            return Unit.INSTANCE;
        });
        await(() -> offered.contains("@example.com")); // getEmailSuffix: the stand-in's accounts can be typed
    }

    @Test
    public void retrieveBySms() {
        login("U2002", "tv2024");
        FragmentManager fm = host().getSupportFragmentManager();
        TheRouter.get(AccountDialogRouter.class).showRetrievePasswordDialog(fm, true);
        click(dialog(fm, "SelectRetrieveMethodDialog"), R.id.mLLPhone);
        DialogFragment d = dialog(fm, "PhoneRetrievePwdDialog");
        type(d, R.id.mEditVerificationCode, sendCode(d, "5511987654321"));
        click(d, R.id.mTextNextStep);
        await(() -> dialog(fm, "SetLoginPwdOnRetrieveDialog") != null);
        DialogFragment set = dialog(fm, "SetLoginPwdOnRetrieveDialog");
        type(set, R.id.mEtPwd, "bysms2024");
        type(set, R.id.mEtConfirmPwd, "bysms2024");
        click(set, R.id.mBtnConfirm);
        await(() -> dialog(fm, "ResetPasswordSuccessDialog") != null);
        assertEquals("bysms2024", password("U2002"));
    }
}
