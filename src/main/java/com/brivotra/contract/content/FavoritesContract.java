package com.brivotra.contract.content;

import com.rentarex.result.FavoriteList;
import com.rentarex.result.GetFavoritesResultData;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class FavoritesContract {
    public interface FavoritesPresenter extends BaseView {

        void loadFavorites();

        /**
         * Deletes the favourites of these ids. favoriteList, the one entry deleted or null for all
         * of them, is handed back to the view's onFavoriteDeleted.
         */
        void deleteFavorites(List<Integer> ids, FavoriteList favoriteList);

        void refreshFavorites();
    }

    public interface FavoritesView {

        void showLoading();

        /**
         * The presenter asks whether the restricted favourites are shown.
         */
        boolean isRestrictedMode();

        void onFavoriteDeleted(FavoriteList list);

        void showFavoritesData(GetFavoritesResultData data);

        /** Gets the error code of a failed delete. */
        void onDeleteFailed(String errCode);

        void showError(String error);

        void requestFavorites(boolean refreshing);

        void hideProgress();
    }
}
