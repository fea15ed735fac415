/*
 * Pairs a presenter that adds nothing beyond BaseView with a view that receives VOD play data for
 * a position, coded errors, ad removal and preview updates.
 */
package com.prinolix.d.a.b;

import com.module.basemvp.callback.BaseView;
import com.rentarex.result.StartPlayVODResultData;

public final class PlayVodContract {
    public interface Presenter extends BaseView {
    }

    public interface View2 {
        void showPlayInfo(StartPlayVODResultData startPlayVODResultData, int position);

        void showError(String error, int errorCode);

        void removeAdView();

        void updatePreviewState();
    }
}
