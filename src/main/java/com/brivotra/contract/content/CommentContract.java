/*
 * Declares an empty comment presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class CommentContract {
    public interface CommentPresenter extends BaseView {

    }

    public interface CommentView {
        
    }
}
