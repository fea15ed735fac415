package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.FavIdDataItem;
import com.rentarex.result.GetShelveData;

import java.util.List;

public final class FavoriteContract {
    /**
     * All three favorite operations are keyed by the same int id.
     */
    public interface Presenter extends BaseView {
        void removeFavorite(int id);

        void addFavorite(int id);

        void checkFavorite(int id);
    }

    public interface View2 {
        void showLoading();

        void showData(GetShelveData getShelveData);

        void showToast(String message);

        /**
         * Receives only the list of favorite ids, apart from the full data sent to showData.
         */
        void showFavIds(List<FavIdDataItem> favIds);

        void hideLoading();

        void showEmpty();

        void showError(String message);

        void showMessage(String message);
    }
}
