/*
 * Declares an empty order presenter extending BaseView and a view with toast, progress and error
 * display calls.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class OrderContract {
    public interface OrderPresenter extends BaseView {

    }

    public interface OrderView {
        void showToast(String msg);
        void showProgress();

        void hideProgress();
        void showError(String error);
    }
}
