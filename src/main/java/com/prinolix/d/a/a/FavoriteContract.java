/*
 * Pairs a presenter that loads a topic and adds or removes favourites with a view that receives
 * the shelf data, the favourite ids, loading state, a general error message, error codes for
 * failed adds or removals, and a callback once a removal succeeds.
 */
package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.FavIdDataItem;
import com.rentarex.result.GetShelveData;

import java.util.List;

public final class FavoriteContract {
    /**
     * loadTopic and addFavorite take the topic's column id, removeFavorite the favourite's id.
     */
    public interface Presenter extends BaseView {
        void loadTopic(int id);

        void addFavorite(int id);

        void removeFavorite(int id);
    }

    public interface View2 {
        void showLoading();

        void showData(GetShelveData getShelveData);

        void onAddFailed(String errCode);

        void showFavIds(List<FavIdDataItem> favIds);

        void hideLoading();

        void onFavoriteRemoved();

        void showError(String message);

        void onRemoveFailed(String errCode);
    }
}
