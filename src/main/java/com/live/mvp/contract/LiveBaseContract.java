/*
 * Declares an empty presenter and view pair; the presenter has only BaseView's members.
 */
package com.live.mvp.contract;

import com.module.basemvp.callback.BaseView;

public final class LiveBaseContract {

    public interface LiveBasePresenter extends BaseView {
    }

    public interface LiveBaseView {

    }
}
