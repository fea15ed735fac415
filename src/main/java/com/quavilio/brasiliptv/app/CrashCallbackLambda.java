/*
 * Singleton crash callback that hands the crash SDK whatever string TinkerAppLike.lambdaOnCallback
 * builds.
 */
package com.quavilio.brasiliptv.app;

import com.umeng.umcrash.UMCrashCallback;

public final class CrashCallbackLambda implements UMCrashCallback {
    public static final CrashCallbackLambda INSTANCE = new CrashCallbackLambda();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private CrashCallbackLambda() {}

    @Override
    public final String onCallback() {
        return TinkerAppLike.lambdaOnCallback();
    }
}
