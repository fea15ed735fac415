package com.brivotra.contract.content;

import com.rentarex.result.SubscribeData;
import com.rentarex.result.SubscribeListData;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class SubscribeContract {
    public interface SubscribePresenter extends BaseView {

        void loadSubscribes();

        /**
         * Deletes the subscriptions of these ids. subscribeData, the one row deleted or null for
         * all of them, is handed back to the view's onSubscribeDeleted.
         */
        void deleteSubscribes(List<Integer> ids, SubscribeData subscribeData);

    }

    public interface SubscribeView {

        void showProgress();

        void showToast(String msg);

        void hideProgress();

        void showError(String error);

        void onSubscribeDeleted(SubscribeData data);

        void showSubscribeList(SubscribeListData bean);
    }
}
