/*
 * Wraps one Retrofit response in a Runnable so that, when run, the response is handed to the
 * static handler on EpgManager.EpgDownloadCallback.
 */
package com.rentarex.callback;

import retrofit2.Response;

public final /* synthetic */ class EpgDownloadCallbackLambda implements Runnable {
    public final /* synthetic */ Response arg$1;

    public EpgDownloadCallbackLambda(Response response) {
        this.arg$1 = response;
    }

    @Override
    public final void run() {
        EpgManager.EpgDownloadCallback._lambda$FkcX9BKJ7oAwFF4GbaJ_Tj5eklA(this.arg$1);
    }
}
