package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.bean.SubTitleResult;
import com.rentarex.result.AddSubscribeData;
import com.rentarex.result.AssetData;
import com.rentarex.result.FavIdDataItem;
import com.rentarex.result.FavoriteList;
import com.rentarex.result.SearchByContentResultData;

import java.util.List;

public final class SearchContract {
    /**
     * Covers asset lookup, subscribe, favorites, search and subtitles. loadById and removeById
     * take the same int id.
     */
    public interface Presenter extends BaseView {
        void loadById(int id);

        void removeById(int id);

        void subscribe(String key, String channel, String content);

        void favorite(String key, String field, String token, boolean check);

        void search(String key, String field);

        /**
         * Paged form of search, where page and size select one slice of the results for the query.
         */
        void searchPage(String query, String field, int page, int size);

        void loadSubtitle(String url);
    }

    /**
     * Each outcome has its own callback. showSubtitle also receives a path with the parsed result.
     */
    public interface View2 {
        void showLoading();

        void showAsset(AssetData assetData);

        void showSubtitle(SubTitleResult subTitleResult, String path);

        void showTitle(String title);

        void showError(String message);

        void showCover(String url);

        void showToast(String message);

        void showMessage(String message);

        void showUrl(String url);

        /**
         * Carries a reason string, apart from showError and showMessage.
         */
        void showWarning(String reason);

        void showFavorites(FavoriteList favoriteList);

        void showFavIds(List<FavIdDataItem> favorites);

        void showSubscribeResult(AddSubscribeData addSubscribeData);

        void showSearchResult(SearchByContentResultData searchByContentResultData);

        void showRetry();

        void hideLoading();

        void showEmpty();
    }
}
