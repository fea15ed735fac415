/*
 * ApkInstaller.InstallListener with no state; its onAppInstall callback calls the static
 * HomeActivity.lambda$onAppInstall$4, and callers share the single INSTANCE.
 */
package com.main.ui.activity;

import com.mobile.update.ApkInstaller;

public final class $$Lambda$HomeActivity$Xw8ftsHFuewtRHWc22vsA2OX0Vk implements ApkInstaller.InstallListener {
    public static final $$Lambda$HomeActivity$Xw8ftsHFuewtRHWc22vsA2OX0Vk INSTANCE = new $$Lambda$HomeActivity$Xw8ftsHFuewtRHWc22vsA2OX0Vk();

    private $$Lambda$HomeActivity$Xw8ftsHFuewtRHWc22vsA2OX0Vk() {
    }

    @Override
    public final void onAppInstall() {
        HomeActivity.lambda$onAppInstall$4();
    }
}
