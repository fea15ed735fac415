/*
 * Pairs two presenter requests, unbinding an email and sending a lock status, with view callbacks
 * for each request's success or its failure by error code.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class LoginContract {
    public interface LoginPresenter extends BaseView {

        void unbindEmail();

        void sendLockStatus(String status);

    }

    public interface LoginView {

        void onLockStatusFailed(String errCode);
        void onEmailUnbound();

        void onLockStatusUpdated();
        void onUnbindEmailFailed(String errCode);
    }
}
