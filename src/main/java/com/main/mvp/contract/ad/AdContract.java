/*
 * Groups the ad screen's MVP contract: View2 lists the callbacks a view implements to show ads, ad
 * details, auth info, messages and loading state, and Presenter adds nothing beyond BaseView.
 */
package com.main.mvp.contract.ad;

import com.jalbevan.bean.AdInfo;
import com.module.basemvp.callback.BaseView;
import com.rentarex.result.GetAuthInfoResult;

public final class AdContract {
    public interface View2 {
        void showAdDetail(AdInfo adInfo);

        void onRetry();

        void showWarning(String message);

        void showToast(String message);

        void showAd(AdInfo adInfo);

        void showAuthInfo(GetAuthInfoResult result);

        void showLoading();

        void hideLoading();

        int getAdPosition();

        void showError(String message);
    }

    public interface Presenter extends BaseView {
    }
}
