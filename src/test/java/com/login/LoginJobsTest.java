package com.login;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.component.service.AccountDialogService;
import com.login.dialog2.LoginPasswordDialog;
import com.module.db.UmengPush;
import com.module.router.AccountDialogRouter;
import com.rentarex.result.LoginResult;
import com.therouter.TheRouter;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in through the login dialogs; the dialog services other parts call. */
public class LoginJobsTest extends AccountTestBase {

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAccountLoginLogsIn() {
        FragmentManager fm = host().getSupportFragmentManager();
        // The password-only dialog: what the router opens in a product without phone login.
        new LoginPasswordDialog().show(fm, "LoginDialog");
        DialogFragment pwd = dialog(fm, "LoginDialog");
        type(pwd, R.id.mEditAccount, "demo@example.com");
        type(pwd, R.id.mEditPassword, "wrong12345");
        click(pwd, R.id.mBtnLogin);
        await(() -> text(pwd, R.id.mTextNotify).equals(pwd.getString(R.string.account_incorrect_account_or_password)));
        pwd.dismiss();

        String[] loggedIn = {null};
        TheRouter.get(AccountDialogRouter.class).showLoginDialog(fm, true, r -> {
            loggedIn[0] = r.getData().getUserId();
            return Unit.INSTANCE;
        });
        DialogFragment d = dialog(fm, "LoginEnablePhoneDialog");
        type(d, R.id.mEditAccount, "demo@example.com");
        type(d, R.id.mEditPassword, "demo12345");
        click(d, R.id.mTextLogin);
        await(() -> loggedIn[0] != null);
        assertEquals("U2001", userId());
    }

    @Test
    public void aWeakPasswordMustBeChangedAfterLogin() {
        FragmentManager fm = host().getSupportFragmentManager();
        TheRouter.get(AccountDialogRouter.class).showLoginDialog(fm, true, null);
        DialogFragment d = dialog(fm, "LoginEnablePhoneDialog");
        type(d, R.id.mEditAccount, "U2002");
        type(d, R.id.mEditPassword, "tv2024");
        click(d, R.id.mTextLogin);
        await(() -> dialog(fm, "ChangeLoginPwdDialog") != null);
        DialogFragment change = dialog(fm, "ChangeLoginPwdDialog");
        type(change, R.id.mEditNewPassword, "stronger2024");
        type(change, R.id.mEditConfirmPassword, "stronger2024");
        click(change, R.id.mBtnConfirm);
        await(() -> !change.isAdded());
        assertEquals("stronger2024", server.findUser("U2002").get("password").getAsString());
    }

    @Test
    public void phoneAndPasswordThenSmsCodeLogIn() {
        FragmentManager fm = host().getSupportFragmentManager();
        AccountDialogService service = TheRouter.get(AccountDialogService.class);
        String[] loggedIn = {null};
        Function1<LoginResult, Unit> done = r -> {
            loggedIn[0] = r.getData().getUserId();
            return Unit.INSTANCE;
        };
        server.findUser("U2002").addProperty("password", "strong2024"); // a weak one asks for a change first
        service.showPhoneLoginDialog(fm, true, done, null);
        DialogFragment phone = dialog(fm, "PhoneLoginDialog");
        type(phone, R.id.mEditPhoneNum, "11987654321");
        type(phone, R.id.mEditPassword, "strong2024");
        click(phone, R.id.mTextLogin);
        await(() -> "U2002".equals(loggedIn[0]));

        loggedIn[0] = null;
        service.showSmsLoginDialog(fm, true, done, null);
        DialogFragment sms = dialog(fm, "SmsLoginDialog");
        type(sms, R.id.mEditPhoneNum, "11987654321");
        type(sms, R.id.mEditVerificationCode, sendCode(sms, "5511987654321"));
        click(sms, R.id.mTextLogin);
        await(() -> "U2002".equals(loggedIn[0]));
    }

    @Test
    public void aWrongSmsCodeIsTold() {
        login("demo@example.com", "demo12345"); // a session to ask the code in
        FragmentManager fm = host().getSupportFragmentManager();
        TheRouter.get(AccountDialogService.class).showSmsLoginDialog(fm, true, null, null);
        DialogFragment sms = dialog(fm, "SmsLoginDialog");
        type(sms, R.id.mEditPhoneNum, "11987654321");
        String code = sendCode(sms, "5511987654321");
        type(sms, R.id.mEditVerificationCode, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.mTextLogin);
        await(() -> text(sms, R.id.mTextNotify).equals(sms.getString(R.string.phone_verification_code_invalid)));
    }

    @Test
    public void remoteLoginNoticeLetsAnotherAccountInAndReLoginTipCallsBack() {
        FragmentManager fm = host().getSupportFragmentManager();
        UmengPush push = new UmengPush();
        push.setLoginIp("203.0.113.9");
        push.setLoginCity("Recife");
        push.setLoginCountry("Brasil");
        TheRouter.get(AccountDialogRouter.class).showRemoteLoginDialog(fm, push);
        DialogFragment notice = dialog(fm, "RemoteLoginDialog");
        assertEquals("203.0.113.9", text(notice, R.id.mTvIP));
        assertEquals("Recife, Brasil", text(notice, R.id.mTvLocation));
        click(notice, R.id.mBtnLoginAnother);
        DialogFragment d = dialog(fm, "LoginEnablePhoneDialog");
        type(d, R.id.mEditAccount, "demo@example.com");
        type(d, R.id.mEditPassword, "demo12345");
        click(d, R.id.mTextLogin);
        await(() -> !notice.isAdded());
        assertEquals("U2001", userId());

        boolean[] again = {false};
        TheRouter.get(AccountDialogService.class).show(fm, () -> {
            again[0] = true;
            return Unit.INSTANCE;
        });
        click(dialog(fm, "ReLoginDialog"), R.id.mBtnReLogin);
        assertTrue(again[0]);
    }
}
