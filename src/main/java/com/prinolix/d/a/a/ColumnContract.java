/*
 * Pairs a presenter that adds nothing beyond BaseView with a view that shows column contents, an
 * empty state or loading progress.
 */
package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetColumnContentsResultData;

public final class ColumnContract {
    public interface Presenter extends BaseView {
    }

    public interface View2 {
        void showLoading();

        void showColumnContents(GetColumnContentsResultData getColumnContentsResultData);

        void hideLoading();

        void showEmpty();
    }
}
