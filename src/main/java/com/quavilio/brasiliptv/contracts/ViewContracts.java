/*
 * Holds view-side contracts: a no-argument completion callback and an empty marker extending
 * BaseView.
 */
package com.quavilio.brasiliptv.contracts;

import com.module.basemvp.callback.BaseView;

/**
 * 视图相关的协议
 */
public final class ViewContracts {

    /**
     * 回调类型
     */
    public interface Callback2 {

        void onFinished();
    }


    /**
     * 基础视图协议
     */
    public interface BaseViewContract extends BaseView {
    }
}
