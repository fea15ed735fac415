package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;
import com.rentarex.result.FilterInfo;

import java.util.List;

public final class AssetContract {
    /**
     * showAssetsPage passes the total count with the first page, while showAssets passes a later
     * page on its own.
     */
    public interface View {
        void showHandleLaterTip();
        void showAssetsPage(List<AssetList> list, int totalCount);
        void showAssets(List<AssetList> list);
        void showFilters(List<String> genres, List<FilterInfo> years, List<String> countries, List<FilterInfo> audios);
        void showToast(String message);
        void onNoMoreResults(boolean finished);
        void showLoading();
        void hideLoading();
        void showError(String message);
    }

    /**
     * loadFilteredAssets takes the request header (FilterActivity passes 0) plus the four filter
     * values FilterActivity hands on by position (year, audio, genre, country), and no page size
     * as loadAssets does.
     */
    public interface Presenter extends BaseView {
        void loadAssets(int page, int size);
        void loadFilteredAssets(int header, String year, String audio, String genre, String country);
        void loadNextPage();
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
