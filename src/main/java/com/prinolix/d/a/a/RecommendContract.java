package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetShelveResult;
import com.rentarex.result.RecommendColumnContentDataBean;

public final class RecommendContract {
    public interface Presenter extends BaseView {
    }

    /**
     * The category screens' shelf, recommend and column callbacks, plus onColumnFound and onStopped.
     */
    public interface View2 {
        void showLoading();

        void showShelve(GetShelveResult data, int position);

        void showRecommend(RecommendColumnContentDataBean recommendColumnContentData);

        void showColumnResult(String errCode, boolean isSuccess);

        /**
         * The error code comes with the position the shelf was asked for.
         */
        void showErrorCode(String errCode, int position);

        void onColumnFound(int columnId);

        void hideLoading();

        void onRequestFinished();

        void onStopped();
    }
}
