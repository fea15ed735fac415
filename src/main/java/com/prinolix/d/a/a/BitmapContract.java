/*
 * Pairs a presenter that loads hot assets and an image by URL with view callbacks that receive the
 * bitmap, the asset list, a shelf error and loading state changes.
 */
package com.prinolix.d.a.a;

import android.graphics.Bitmap;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;

import java.util.List;

public final class BitmapContract {
    public interface Presenter extends BaseView {
        void loadHotAssets();

        void loadImage(String url);
    }

    public interface View2 {
        void showLoading2();

        void showImage(Bitmap bitmap);

        void showAssets(List<AssetList> list);

        /**
         * The hot-search shelf request failed: its error code and request index.
         */
        void showShelveError(String errCode, int position);

        void hideLoading2();
    }
}
