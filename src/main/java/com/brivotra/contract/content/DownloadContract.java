/*
 * Declares an empty download presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class DownloadContract {
    public interface DownloadPresenter extends BaseView {

    }

    public interface DownloadView {
    }
}
