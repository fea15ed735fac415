/*
 * Declares the live screen's MVP contract: Presenter takes paged list and list-detail requests,
 * and View2 receives loading state, messages with a source code, shelf results tagged with their
 * page number, and live data.
 */
package com.main.mvp.contract.live;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetLiveDataResult;
import com.rentarex.result.GetShelveResult;

public final class LiveContract {
    public interface Presenter extends BaseView {
        void loadList(int page, String createTime);

        void loadListDetail(int pageNum, String createTime, int pageSize, int createUser, Integer type, int columnId);
    }

    public interface View2 {
        void showLoading();

        void hideLoading();

        void showMessage(String errorMessage, int from);

        void showShelve(GetShelveResult result, int pageNum);

        void showLiveData(GetLiveDataResult result);
    }
}
