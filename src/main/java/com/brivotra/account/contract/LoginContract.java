package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

/**
 * Login view and presenter pair. The presenter loads data and sends requests by key.
 */
public final class LoginContract {
    public interface LoginPresenter extends BaseView {

        void loadData();

        void requestByKey(String requestKey);

    }

    public interface LoginView {

        void showToast(String msg);
        void showProgress();

        void hideProgress();
        void showError(String error);
    }
}
