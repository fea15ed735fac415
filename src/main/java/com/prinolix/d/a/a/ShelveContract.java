/*
 * Pairs a presenter that adds nothing beyond BaseView with a view that receives shelf results
 * tagged by position, recommended column content, a favourite toggle outcome, coded errors, an
 * empty state and loading changes.
 */
package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetShelveResult;
import com.rentarex.result.RecommendColumnContentDataBean;

public final class ShelveContract {
    public interface Presenter extends BaseView {
    }

    public interface View2 {
        void showLoading();

        void showShelve(GetShelveResult shelveResult, int position);

        void showRecommend(RecommendColumnContentDataBean recommendColumnContentDataBean);

        void showToggleResult(String message, boolean isFavorite);

        void showErrorCode(String message, int errorCode);

        void hideLoading();

        void showEmpty();
    }
}
