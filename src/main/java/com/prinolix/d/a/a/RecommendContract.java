package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetShelveResult;
import com.rentarex.result.RecommendColumnContentDataBean;

public final class RecommendContract {
    public interface Presenter extends BaseView {
    }

    /**
     * Has the same shelf, recommend and toggle callbacks as ShelveContract.View2, plus scroll and
     * retry hooks.
     */
    public interface View2 {
        void showLoading();

        void showShelve(GetShelveResult data, int position);

        void showRecommend(RecommendColumnContentDataBean recommendColumnContentData);

        void showToggleResult(String message, boolean isFavorite);

        /**
         * Both the message and a numeric code reach the view.
         */
        void showErrorCode(String message, int errorCode);

        void scrollToPosition2(int position);

        void hideLoading();

        void showEmpty();

        void showRetry();
    }
}
