/*
 * RxJava Consumer that casts each emitted value to Boolean. It hands that value to
 * MatchScheduleAdapter.lambda together with the ImageView, adapter and Match that were captured
 * when the subscription was set up.
 */
package com.live.adapter;

import android.widget.ImageView;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class MatchScheduleAdapterSubscribeConsumer implements Consumer {
    public final ImageView imageView;
    public final MatchScheduleAdapter adapter;
    public final Match match;

    public MatchScheduleAdapterSubscribeConsumer(ImageView imageView, MatchScheduleAdapter adapter, Match match) {
        this.imageView = imageView;
        this.adapter = adapter;
        this.match = match;
    }

    public final void accept(Object obj) {
        MatchScheduleAdapter.lambda(this.imageView,this.adapter,this.match,(Boolean) obj);
    }
}
