/*
 * Supplies the subscribe step of an RxJava Observable. Each subscription calls
 * MFInfoBar.subscribeFetch with the held info bar, asset data and position, plus that subscriber's
 * own emitter, through which values, errors or completion are pushed.
 */
package com.module.view;

import com.rentarex.result.AssetData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class MFInfoBarSubscriber implements ObservableOnSubscribe {
    public final MFInfoBar infoBar;
    public final AssetData assetData;
    public final int position;

    public MFInfoBarSubscriber(MFInfoBar infoBar, AssetData assetData, int position) {
        this.infoBar = infoBar;
        this.assetData = assetData;
        this.position = position;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        MFInfoBar.subscribeFetch(this.infoBar, this.assetData, this.position, emitter);
    }
}
