package com.live.view.player;

import com.live.bean.InfoBarBean;

/**
 * Callbacks for the info bar being shown or hidden and for the result of a favourite toggle.
 */
public interface InfoBarListener {

    void onInfoBarShown(InfoBarBean bean);

    void onInfoBarHidden();

    void onFavoriteResult(boolean isFavorite);

}
