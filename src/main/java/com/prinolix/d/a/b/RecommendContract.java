package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.ContentList;
import com.rentarex.result.RecommendList;

import java.util.ArrayList;

public final class RecommendContract {
    public interface Presenter extends BaseView {
        void startCategoryActivity(String idOrCode, boolean isSpecial, String type, String columnName, String playEntrance, String columnAlias, boolean restrict);

        void processRecommendClick(ContentList contentList, String programType, String rcmCode, boolean kidsMode);

        // Kotlin callers leave the trailing arguments at their defaults, as DefaultImpls below does.
        default void startCategoryActivity(String idOrCode, boolean isSpecial, String type, String columnName, String playEntrance, String columnAlias) {
            startCategoryActivity(idOrCode, isSpecial, type, columnName, playEntrance, columnAlias, false);
        }

        default void processRecommendClick(ContentList contentList, String programType, String rcmCode) {
            processRecommendClick(contentList, programType, rcmCode, false);
        }

        // Default-argument bridges: each bit of the mask marks an argument left at its default.
        public final class DefaultImpls {
            /**
             * Fills in defaults, then calls the real method. Bit values follow parameter order:
             * idOrCode 1, isSpecial 2, type 4, columnName 8, playEntrance 16, columnAlias 32, restrict 64.
             */
            public static void startCategoryActivity(Presenter presenter, String idOrCode, boolean isSpecial, String type, String columnName, String playEntrance, String columnAlias, boolean restrict, int mask, Object handler) {
                // A non-null handler marks a super call, which this bridge rejects.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startCategoryActivity");
                } else {
                    // Mask 72 (8 | 64) resets both columnName and restrict. Bits 1, 2, 4, 16 and 32
                    // change nothing.
                    if ((mask & 8) != 0) {
                        columnName = "";
                    }

                    if ((mask & 64) != 0) {
                        restrict = false;
                    }

                    presenter.startCategoryActivity(idOrCode, isSpecial, type, columnName, playEntrance, columnAlias, restrict);
                }
            }

            /**
             * Bits: contentList 1, programType 2, rcmCode 4, kidsMode 8. Only kidsMode has a
             * default, so any other bit has no effect.
             */
            public static void processRecommendClick(Presenter presenter, ContentList contentList, String programType, String rcmCode, boolean kidsMode, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: processRecommendClick");
                } else {
                    if ((mask & 8) != 0) {
                        kidsMode = false;
                    }

                    presenter.processRecommendClick(contentList, programType, rcmCode, kidsMode);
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
