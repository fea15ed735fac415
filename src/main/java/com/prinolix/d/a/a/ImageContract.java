/*
 * Pairs a keyword search and an image loader with a view that receives a page of assets with a
 * total count or a list alone, the bitmap, an empty result, errors and loading state.
 */
package com.prinolix.d.a.a;

import android.graphics.Bitmap;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;

import java.util.List;

public final class ImageContract {
    public interface View2 {
        void showLoading();

        void showImage(Bitmap bitmap);

        void showAssetsPage(List<AssetList> list, int totalCount);

        void showAssets(List<AssetList> list);

        void showError(String message);

        void hideLoading();

        void showEmpty();
    }

    public interface Presenter extends BaseView {
        void loadImage(String url);

        /** Starts a new search for this keyword from the first page. */
        void search(String keyword);

        /**
         * Takes no arguments, so the keyword and paging position must come from state the
         * presenter keeps after search.
         */
        void loadNextPage();
    }
}
