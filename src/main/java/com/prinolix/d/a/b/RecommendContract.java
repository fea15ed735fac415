package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.ContentList;
import com.rentarex.result.RecommendList;

import java.util.ArrayList;

public final class RecommendContract {
    public interface Presenter extends BaseView {
        void startCategoryActivity(String baseUrl, boolean enabled, String cameraId, String footOfWay, String title, String bundleName, boolean _default);

        void processRecommendClick(ContentList contentList, String s, String video, boolean saverstatecamera);

        // Kotlin callers leave the trailing arguments at their defaults, as DefaultImpls below does.
        default void startCategoryActivity(String baseUrl, boolean enabled, String cameraId, String footOfWay, String title, String bundleName) {
            startCategoryActivity(baseUrl, enabled, cameraId, footOfWay, title, bundleName, false);
        }

        default void processRecommendClick(ContentList contentList, String s, String video) {
            processRecommendClick(contentList, s, video, false);
        }

        // Default-argument bridges: each bit of the mask marks an argument left at its default.
        public final class DefaultImpls {
            /**
             * Fills in defaults, then calls the real method. Bit values follow parameter order:
             * baseUrl 1, enabled 2, cameraId 4, footOfWay 8, title 16, bundleName 32, _default 64.
             */
            public static void startCategoryActivity(Presenter presenter, String baseUrl, boolean enabled, String cameraId, String footOfWay, String title, String bundleName, boolean _default, int mask, Object handler) {
                // A non-null handler marks a super call, which this bridge rejects.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startCategoryActivity");
                } else {
                    // Mask 72 (8 | 64) resets both footOfWay and _default. Bits 1, 2, 4, 16 and 32
                    // change nothing.
                    if ((mask & 8) != 0) {
                        footOfWay = "";
                    }

                    if ((mask & 64) != 0) {
                        _default = false;
                    }

                    presenter.startCategoryActivity(baseUrl, enabled, cameraId, footOfWay, title, bundleName, _default);
                }
            }

            /**
             * Bits: contentList 1, s 2, video 4, saverstatecamera 8. Only saverstatecamera has a
             * default, so any other bit has no effect.
             */
            public static void processRecommendClick(Presenter presenter, ContentList contentList, String s, String video, boolean saverstatecamera, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: processRecommendClick");
                } else {
                    if ((mask & 8) != 0) {
                        saverstatecamera = false;
                    }

                    presenter.processRecommendClick(contentList, s, video, saverstatecamera);
                }
            }
        }
    }

    public interface View2 {
        default void showLoading() {
        }

        void showRecommendList(ArrayList<RecommendList> list, boolean hasMore);
    }
}
