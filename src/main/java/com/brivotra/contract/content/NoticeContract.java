/*
 * Declares an empty notice presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class NoticeContract {
    public interface NoticePresenter extends BaseView {

    }

    public interface NoticeView {
        
    }
}
