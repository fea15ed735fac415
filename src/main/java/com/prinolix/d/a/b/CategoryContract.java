package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;

import java.util.List;

public final class CategoryContract {
    public interface View2 {
        void showLoading();

        void showAssetsPage(List<AssetList> list, int totalCount);

        void showAssets(List<AssetList> list);

        void showError(String message);

        void hideLoading();

        void showNoResult();

        void clearResults();
    }

    /**
     * Keyed by the search keyword. getKeyword reads it back, and loadNextPage takes no arguments.
     */
    public interface Presenter extends BaseView {
        void search(String keyword);

        void loadNextPage();

        String getKeyword();
    }
}
