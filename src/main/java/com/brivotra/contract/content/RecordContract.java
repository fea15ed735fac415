/*
 * Declares an empty record presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class RecordContract {
    public interface RecordPresenter extends BaseView {

    }

    public interface RecordView {
        
    }
}
