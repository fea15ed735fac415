/*
 * Push-alias callback that forwards the success flag and the message text, together with its
 * AppStartup, to AppStartup.onUserIdAliasSet when the alias request reports back.
 */
package com.module.app;

import com.umeng.message.api.UPushAliasCallback;

public final class UserIdAliasCallback implements UPushAliasCallback {
    public final AppStartup appStartup;

    public UserIdAliasCallback(AppStartup appStartup) {
        this.appStartup = appStartup;
    }

    @Override
    public final void onMessage(boolean success, String msg) {
        AppStartup.onUserIdAliasSet(this.appStartup, success, msg);
    }
}
