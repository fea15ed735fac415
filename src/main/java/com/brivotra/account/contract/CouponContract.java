/*
 * Declares an empty coupon presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class CouponContract {
    public interface CouponPresenter extends BaseView {

    }

    public interface CouponView {
        
    }
}
