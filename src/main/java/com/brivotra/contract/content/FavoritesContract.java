package com.brivotra.contract.content;

import com.rentarex.result.FavoriteList;
import com.rentarex.result.GetFavoritesResultData;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class FavoritesContract {
    public interface FavoritesPresenter extends BaseView {

        void loadFavorites();

        /**
         * Takes a list of integers together with the FavoriteList it applies to.
         */
        void saveFavorites(List<Integer> result, FavoriteList list);

        void refreshFavorites();
    }

    public interface FavoritesView {

        void showLoading();

        /**
         * The presenter asks whether the restricted favourites are shown. removeFavorite drops a single entry by contentId.
         */
        boolean isRestrictedMode();

        default void getAct() {
            showLoading();
        }

        default void showProgress(String error) {
            showError(error);
        }

        void showFavorites(FavoriteList list);

        void showFavoritesData(GetFavoritesResultData data);

        void removeFavorite(String contentId);

        void showError(String error);

        void setRefreshing(boolean refreshing);

        void hideProgress();
    }
}
