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
     * Covers the asset, favourites, subscription, related content and subtitles. removeFavorite
     * takes the favourite's id, unsubscribe the subscription's id.
     */
    public interface Presenter extends BaseView {
        void removeFavorite(int id);

        void unsubscribe(int id);

        void loadDetail(String contentId, String type, String key);

        void addFavorite(String type, String name, String contentId, boolean isFavorite);

        void subscribe(String type, String contentId);

        /**
         * The content related to the asset; DetailPresenter hands pageIndex and offset to
         * searchByContent with the fixed size 50.
         */
        void searchRelated(String type, String contentId, int pageIndex, int offset);

        void loadSubtitle(String programId);
    }

    /**
     * Each outcome has its own callback. showSubtitle also receives the programme id with the
     * parsed result.
     */
    public interface View2 {
        void showLoading();

        void showAsset(AssetData assetData);

        void showSubtitle(SubTitleResult subTitleResult, String programId);

        void showSubscribeError(String errCode);

        void showError(String message);

        void showUnsubscribeError(String errCode);

        void showRelatedError(String errCode);

        void showRemoveFavoriteError(String errCode);

        void showSubtitleError(String errCode);

        void showAddFavoriteError(String errCode);

        void onFavoriteRemoved(FavoriteList favoriteList);

        void onFavoriteAdded(List<FavIdDataItem> favorites);

        void showSubscribeResult(AddSubscribeData addSubscribeData);

        void showSearchResult(SearchByContentResultData searchByContentResultData);

        void onUnsubscribed();

        void hideLoading();

        void requestDetail();
    }
}
