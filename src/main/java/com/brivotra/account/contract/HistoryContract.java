/*
 * Declares an empty history presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class HistoryContract {
    public interface HistoryPresenter extends BaseView {

    }

    public interface HistoryView {
        
    }
}
