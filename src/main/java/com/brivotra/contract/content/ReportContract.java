/*
 * Declares an empty report presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class ReportContract {
    public interface ReportPresenter extends BaseView {

    }

    public interface ReportView {
        
    }
}
