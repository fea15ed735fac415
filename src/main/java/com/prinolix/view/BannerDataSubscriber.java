/*
 * ObservableOnSubscribe that, whenever an observer subscribes, passes the recommend list, the two
 * ArrayLists and the emitter to PosterView.collectBannerData, which decides what is emitted. The
 * lists are held by reference, so each subscription works on the same instances the caller built
 * and may still hold.
 */
package com.prinolix.view;

import com.rentarex.result.RecommendList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public final class BannerDataSubscriber implements ObservableOnSubscribe {
    public final RecommendList recommendList;
    public final ArrayList items;
    public final ArrayList titles;

    public BannerDataSubscriber(RecommendList recommendList, ArrayList items, ArrayList titles) {
        this.recommendList = recommendList;
        this.items = items;
        this.titles = titles;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        PosterView.collectBannerData(recommendList, items, titles, emitter);
    }
}
