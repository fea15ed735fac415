/*
 * Declares an empty search presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.account.contract;

import com.module.basemvp.callback.BaseView;

public final class SearchContract {
    public interface SearchPresenter extends BaseView {

    }

    public interface SearchView {
        
    }
}
