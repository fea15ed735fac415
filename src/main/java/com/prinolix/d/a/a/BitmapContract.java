package com.prinolix.d.a.a;

import android.graphics.Bitmap;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.AssetList;

import java.util.List;

public final class BitmapContract {
    public interface Presenter extends BaseView {
        void loadImages();

        void loadImage(String url);
    }

    /**
     * Uses showLoading2 and hideLoading2 in place of the showLoading and hideLoading names that
     * other contracts use.
     */
    public interface View2 {
        void showLoading2();

        void showImage(Bitmap bitmap);

        void showAssets(List<AssetList> list);

        /**
         * Pairs a string with a list position.
         */
        void showImageFor(String errCode, int position);

        void hideLoading2();
    }
}
