/*
 * Declares an empty payment presenter extending BaseView and an empty view.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class PaymentContract {
    public interface PaymentPresenter extends BaseView {

    }

    public interface PaymentView {

    }
}
