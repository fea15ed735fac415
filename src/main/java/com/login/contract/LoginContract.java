/*
 * Declares the two sides of a login screen. The view side receives progress, result and message
 * callbacks, and the presenter side starts a login from credentials, a login type and three
 * optional verification strings. DefaultImpls holds a static helper that can null out any of those
 * optional strings, chosen by a bit mask, before it delegates to login on the given presenter.
 */
package com.login.contract;

import com.module.basemvp.callback.BaseView;
import com.rentarex.callback.LoginCallback;
import com.rentarex.result.LoginResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginContract {

    public interface LoginView extends LoginCallback {
        void hideProgress();

        void onLoginResult(boolean success, LoginResult loginResult);

        /**
         * Besides the validation type and the result, this passes an onContinue callback returning
         * Kotlin Unit, which an implementation can invoke to let the flow go on after it handles
         * the result.
         */
        void handleLoginResult(String validationType, boolean success, LoginResult loginResult,
                               Function0<Unit> onContinue);

        void showLoginMessage(boolean success, String message);
    }

    public interface LoginPresenter extends BaseView {
        void login(String accountName, String password, String loginType,
                   String captcha, String gt, String challenge);

        final class DefaultImpls {
            // Mask bits 8, 16 and 32 replace captcha, gt and challenge with null.
            public static void login$default(LoginPresenter presenter, String accountName, String password,
                                             String loginType, String captcha, String gt, String challenge,
                                             int mask, Object superMarker) {
                // A non-null superMarker is rejected with UnsupportedOperationException, so
                // callers must always pass null here.
                if (superMarker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
                }
                // Only bits 8, 16 and 32 are tested, so accountName, password and loginType always
                // pass through unchanged. For example, mask 24 (8 | 16) nulls captcha and gt but
                // keeps challenge.
                presenter.login(accountName, password, loginType, (mask & 8) != 0 ? null : captcha,
                        (mask & 0x10) != 0 ? null : gt, (mask & 0x20) != 0 ? null : challenge);
            }
        }
    }
}
