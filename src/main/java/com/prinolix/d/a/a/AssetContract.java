package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;
import com.rentarex.result.FilterInfo;

import java.util.List;

public final class AssetContract {
    /**
     * showAssetsPage passes a page index with the list, while showAssets passes a list on its own.
     */
    public interface View {
        void showLoading();
        void showAssetsPage(List<AssetList> list, int page);
        void showAssets(List<AssetList> list);
        void showFilters(List<String> genres, List<FilterInfo> genreFilters, List<String> years, List<FilterInfo> yearFilters);
        void showToast(String message);
        void setRefreshing(boolean finished);
        void hideLoading();
        void showEmpty();
        void showError(String message);
    }

    /**
     * loadFilteredAssets takes a page plus four filter strings, and no page size as loadAssets
     * does.
     */
    public interface Presenter extends BaseView {
        void loadAssets(int page, int size);
        void loadFilteredAssets(int page, String type, String wip, String icon, String layOut);
        void refresh();
    }

    /**
     * Holds an optional link to another Holder instance.
     */
    public static final class Holder {
        private Holder parent;

        public final Holder getParent() {
            return parent;
        }

        /**
         * Overwrites any earlier parent, and passing null clears the link.
         */
        public final void setParent(Holder parent) {
            this.parent = parent;
        }
    }
}
