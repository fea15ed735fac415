/*
 * Declares an empty share presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class ShareContract {
    public interface SharePresenter extends BaseView {

    }

    public interface ShareView {
        
    }
}
