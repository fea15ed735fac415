/*
 * Groups the ad callbacks and the home-screen contract. HomeContractDefaults lets callers invoke
 * enterHome with a bit mask that swaps omitted arguments for defaults before forwarding the call
 * to the contract.
 */
package com.quavilio.brasiliptv.contracts;

import com.jalbevan.bean.AdInfo;
import com.quavilio.brasiliptv.ads.loader.AnimationSpec;
import com.module.basemvp.callback.BaseView;

public final class AdContracts {

    public interface AdListener {

        /***
         * 广告信息已经获得
         * @param ad 广告信息
         */
        void onAdReceived(AdInfo ad);


        /**
         * @param msg 信息
         */
        void onMessage(String msg);

        /**
         * @param drawSpec 内容
         */
        void onContentReady(AnimationSpec drawSpec);
    }

    /**
     * 首页相关的协议
     */
    public interface HomeContract extends BaseView {

        /**
         * 入场
         * @param success 是否成功
         */
        void enterHome(boolean success);

        /**
         * enterHome 默认参数的静态实现
         **/
        final class HomeContractDefaults {

            /**
             * @param success 是否成功
             * @param defaultParameter 默认参数位掩码
             */
            public static void enterHome(final HomeContract contract, boolean success, int defaultParameter, Object ignore) {
                // A non-null fourth argument marks a super call, which this helper refuses by
                // throwing instead of forwarding.
                if (ignore != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enterHome");
                } else {
                    // 第 1 位为 1 时使用默认值 false
                    if (((defaultParameter & 1) != 0)) {
                        // Bit 0 set means success was omitted. With mask 1 and success true, false
                        // is forwarded, while mask 0 or 2 keeps the value passed.
                        success = false;
                    }
                    // Forwards exactly once, with either the caller's value or the default.
                    contract.enterHome(success);
                }
            }
        }
    }
}
