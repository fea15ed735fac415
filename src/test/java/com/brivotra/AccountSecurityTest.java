package com.brivotra;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivotra.ui.activity.AccountSecurityActivity;
import com.login.AccountTestBase;
import com.login.R;
import com.login.dialog2.BindEmailDialog;
import com.module.view.DropDownListView;
import com.rentarex.AppInitializer;
import com.rentarex.contract.ActiveView;
import com.rentarex.presenter.ActivePresenter;
import com.rentarex.presenter.SnTokenPresenter;
import com.rentarex.result.ActiveResult;
import com.rentarex.view.SnTokenView;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding a phone or an e-mail, changing the e-mail and the password from account security. */
public class AccountSecurityTest extends AccountTestBase {

    /** Account security opened, then its entry clicked; the fragment manager its dialogs open on. */
    private static FragmentManager open(int entry) {
        AccountSecurityActivity screen = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        screen.findViewById(entry).performClick();
        return screen.getSupportFragmentManager();
    }

    @Test
    public void bindAnEmail() {
        login("U2002", "tv2024");
        FragmentManager fm = open(R.id.tvEmailBind);
        DialogFragment bind = dialog(fm, "BindEmailDialog");
        type(bind, R.id.mEditEmail, "tvuser");
        String code = sendCode(bind, "tvuser@gmail.com");
        await(() -> bind.requireView().findViewById(R.id.mTextNotify).isShown()); // "a code was sent to ..."
        ((BindEmailDialog) bind).onGetCodeError("portal100073"); // the portal's answer to a wrong code
        assertEquals("Incorrect verification code", text(bind, R.id.mTextNotify));
        type(bind, R.id.mEditVerificationCode, code);
        click(bind, R.id.mBtnConfirm);
        await(() -> field("U2002", "bindMail").equals("1"));
        assertEquals("tvuser@gmail.com", field("U2002", "email"));
        await(() -> bind.requireView().findViewById(R.id.mTextAccount) != null);
        assertTrue(text(bind, R.id.mTextAccount).contains("U2002")); // the bound panel names the account
    }

    @Test
    public void changeTheEmail() {
        login("demo@example.com", "demo12345");
        FragmentManager fm = open(R.id.tvEmailBind); // bound: the entry changes the e-mail
        DialogFragment change = dialog(fm, "ChangeEmailDialog");
        type(change, R.id.mEditNewEmail, "tvnew");
        ((DropDownListView) change.requireView().findViewById(R.id.mDpView)).setText("@gmail.com"); // the suffix picked from the portal's list
        type(change, R.id.mEditPassword, "demo12345");
        type(change, R.id.mEditVerificationCode, sendCode(change, "tvnew@gmail.com"));
        click(change, R.id.mBtnConfirm);
        await(() -> field("U2001", "email").equals("tvnew@gmail.com"));
    }

    @Test
    public void bindAPhoneAndModifyThePassword() {
        login("demo@example.com", "demo12345");
        FragmentManager fm = open(R.id.tvPhoneBind);
        DialogFragment bind = dialog(fm, "BindPhoneDialog");
        type(bind, R.id.mEditPhoneNum, "11912345678");
        type(bind, R.id.mEditVerificationCode, sendCode(bind, "5511912345678"));
        click(bind, R.id.mTextNextStep);
        await(() -> field("U2001", "bindMobile").equals("1"));
        assertEquals("11912345678", field("U2001", "mobile"));

        fm = open(R.id.tvPwdSet);
        DialogFragment modify = dialog(fm, "PasswordModifyDialog");
        type(modify, R.id.mEditPasswordOriginal, "demo12345");
        type(modify, R.id.mEditPasswordNew, "changed2024");
        type(modify, R.id.mEditPasswordConfirm, "changed2024");
        click(modify, R.id.mBtnConfirm);
        await(() -> field("U2001", "password").equals("changed2024"));
    }

    /** A box without an account: registered by its token, activated, no password; its user id. */
    private static String visitor() {
        boolean[] done = {false};
        new SnTokenPresenter(new SnTokenView() {
            @Override public <T> LifecycleTransformer<T> lifecycleTransformer() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void onSnTokenSuccess() { done[0] = true; }
            @Override public void onSnTokenError(String code) { }
        }).loadSnToken(AppInitializer.appContext);
        await(() -> done[0]);
        String[] visitor = {null};
        new ActivePresenter(new ActiveView() {
            @Override public <T> LifecycleTransformer<T> bindLifecycle() { return RxLifecycle.bind(PublishSubject.create()); }
            @Override public void onActiveResult(ActiveResult result) { visitor[0] = result.getData().getUserId(); }
            @Override public void onAuthError(String code) { }
        }).load(1);
        await(() -> visitor[0] != null);
        return visitor[0];
    }

    @Test
    public void aVisitorSetsAPasswordWhileBindingAPhone() {
        String visitor = visitor();
        FragmentManager fm = open(R.id.tvPhoneBind);
        DialogFragment bind = dialog(fm, "BindPhoneDialog");
        type(bind, R.id.mEditPhoneNum, "11955554444");
        type(bind, R.id.mEditVerificationCode, sendCode(bind, "5511955554444"));
        click(bind, R.id.mTextNextStep);
        DialogFragment set = dialog(fm, "SetLoginPwdOnVisitorDialog");
        type(set, R.id.mEtPwd, "visitor2024");
        type(set, R.id.mEtConfirmPwd, "visitor2024");
        click(set, R.id.mBtnConfirm);
        await(() -> field(visitor, "password").equals("visitor2024") && visitor.equals(userId()));
    }

    /** The password panel that binding an e-mail opens for a visitor tells a wrong password under it. */
    @Test
    public void aVisitorBindingAnEmailIsToldOfAWrongPassword() {
        String visitor = visitor();
        FragmentManager fm = open(R.id.tvEmailBind);
        DialogFragment bind = dialog(fm, "BindEmailDialog");
        type(bind, R.id.mEditEmail, "newuser");
        type(bind, R.id.mEditVerificationCode, sendCode(bind, "newuser@example.com"));
        click(bind, R.id.mCheckBox); // the privacy policy agreed
        click(bind, R.id.mBtnConfirm);
        await(() -> bind.requireView().findViewById(R.id.mEtPwd) != null);
        type(bind, R.id.mEtPwd, "abc12345");
        type(bind, R.id.mEtConfirmPwd, "ab");
        click(bind, R.id.mBtnConfirm); // the panel's, in front of the hidden form's
        assertTrue(bind.requireView().findViewById(R.id.mTextNotify).isShown());
        assertEquals(bind.getString(R.string.personal_password_format_incorrect), text(bind, R.id.mTextNotify));
        type(bind, R.id.mEtConfirmPwd, "abc12346");
        click(bind, R.id.mBtnConfirm);
        assertEquals(bind.getString(R.string.personal_password_inconsistent), text(bind, R.id.mTextNotify));
        type(bind, R.id.mEtConfirmPwd, "abc12345");
        click(bind, R.id.mBtnConfirm); // bound, then logged in with the new password
        await(() -> bind.requireView().findViewById(R.id.mTextSuccess).isShown() && !bind.requireView().findViewById(R.id.mLoadingView).isShown());
        assertEquals("newuser@example.com", field(visitor, "email"));
        assertEquals("abc12345", field(visitor, "password"));
    }
}
