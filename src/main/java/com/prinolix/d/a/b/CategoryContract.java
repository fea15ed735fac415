package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;

import java.util.List;

public final class CategoryContract {
    public interface View2 {
        void showLoading();

        void showAssetsPage(List<AssetList> list, int page);

        void showAssets(List<AssetList> list);

        void showError(String message);

        void hideLoading();

        void showRetry();

        void showEmpty();
    }

    /**
     * Keyed by a category code. getCategory reads it back, and refresh takes no arguments.
     */
    public interface Presenter extends BaseView {
        void loadCategory(String categoryCode);

        void refresh();

        String getCategoryId();
    }
}
