package com.brivotra.contract.content;

import com.rentarex.result.SubscribeData;
import com.rentarex.result.SubscribeListData;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class SubscribeContract {
    public interface SubscribePresenter extends BaseView {

        void loadSubscribes();

        /**
         * Takes a list of integers together with the full SubscribeData. The view shows either one
         * data object or a list.
         */
        void saveSubscribe(List<Integer> result, SubscribeData all);

    }

    public interface SubscribeView {

        void isAvailable();

        void showToast(String msg);

        void hideProgress();

        void showError(String error);

        void showSubscribe(SubscribeData data);

        void showSubscribeList(SubscribeListData bean);
    }
}
