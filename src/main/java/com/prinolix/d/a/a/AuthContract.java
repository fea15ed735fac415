/*
 * Pairs a presenter that adds nothing beyond BaseView with a view that receives a
 * GetAuthInfoResult or a toast, error or message string.
 */
package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetAuthInfoResult;

public final class AuthContract {
    public interface Presenter extends BaseView {
    }

    public interface View2 {
        void showAuthInfo(GetAuthInfoResult getAuthInfoResult);

        void showToast(String message);

        void showError(String message);

        void showMessage(String message);
    }
}
