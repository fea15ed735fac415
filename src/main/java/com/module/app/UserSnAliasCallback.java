/*
 * Push-alias callback that forwards the success flag and the message text, together with its
 * AppStartup, to AppStartup.onUserSnAliasSet when the alias request reports back.
 */
package com.module.app;

import com.umeng.message.api.UPushAliasCallback;

public final class UserSnAliasCallback implements UPushAliasCallback {
    public final AppStartup appStartup;

    public UserSnAliasCallback(AppStartup appStartup) {
        this.appStartup = appStartup;
    }

    @Override
    public final void onMessage(boolean success, String msg) {
        AppStartup.onUserSnAliasSet(this.appStartup, success, msg);
    }
}
