/*
 * Carries a single Retrofit response inside a Runnable; running it passes that response to the
 * static handler on EpgManager.EpgDownloadFallbackCallback.
 */
package com.rentarex.callback;

import retrofit2.Response;

public final /* synthetic */ class EpgDownloadFallbackCallbackLambda implements Runnable {
    public final /* synthetic */ Response arg$1;

    public EpgDownloadFallbackCallbackLambda(Response response) {
        this.arg$1 = response;
    }

    @Override
    public final void run() {
        EpgManager.EpgDownloadFallbackCallback._lambda$Wz0F86haZZhQDTg5lyIafjKzIcw(this.arg$1);
    }
}
