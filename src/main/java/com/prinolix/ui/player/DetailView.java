package com.prinolix.ui.player;

import com.rentarex.result.AssetList;
import com.rentarex.result.PersonDetailInfo;

/**
 * 明星详情页视图回调接口
 */
public interface DetailView {
    /**
     * 显示作品列表
     *
     * @param assetList 作品列表
     */
    void showAssetList(AssetList assetList);

    /**
     * 显示明星详情
     *
     * @param personDetailInfo 明星详情信息
     */
    void showPersonDetail(PersonDetailInfo personDetailInfo);

    /**
     * Left from the first column of results: focus goes to the keyboard.
     */
    void focusKeyboard();

    /**
     * Up from the first row of results: focus goes back to the nav bar.
     */
    void focusNavBar();

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    void showError(String msg);
}
