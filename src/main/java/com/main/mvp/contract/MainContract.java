package com.main.mvp.contract;

import com.jalbevan.bean.AdInfo;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetAuthInfoResult;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * The home screen and its presenter (com.main.home.presenter.observe.HomePresenter).
 */
public final class MainContract {
    public interface View {
        void showAuthInfo(GetAuthInfoResult result);

        void showErrorMsg(String code);

        void showLoginError(String code);

        /** 1 when the home was opened from the launch screen. */
        int getStartMode();

        void closeByForceUpdate();

        void showAlwaysFinishTip();

        void showRenewAd(AdInfo adInfo);

        void showHomeAd(AdInfo adInfo);

        void showNickName(String nickName);

        void refreshNotice();
    }

    public interface Presenter extends BaseView {
        <T> LifecycleTransformer<T> bindLifecycle();

        void checkUpdate();

        void dismissUpdateDialog();

        void onDestroy();

        void checkAlwaysFinishActivities();

        void requestActive();

        void refreshLogin();

        void mergeDeviceTag();

        void requestFreeData();

        void requestAuthInfo();

        void checkBindInfo();

        void getRecommend();

        void getColumns(Integer pageSize, String lastRecommendId, int type);

        void loadRenewAd(String renewFlag);

        void loadAd();

        void refreshNickName();

        /** BaseView's name for onDestroy. */
        @Override
        default void onStop3() {
            onDestroy();
        }
    }
}
