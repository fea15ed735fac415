/*
 * RxJava Consumer that casts each emitted value to Boolean. It hands that value to
 * MatchScheduleAdapter2.lambda along with the ImageView, adapter and Match that were captured when
 * the subscription was set up.
 */
package com.live.adapter;

import android.widget.ImageView;

import com.rentarex.result.Match;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class MatchScheduleAdapter2SubscribeConsumer implements Consumer {
    public final ImageView imageView;
    public final MatchScheduleAdapter2 adapter;
    public final Match match;

    public MatchScheduleAdapter2SubscribeConsumer(ImageView imageView, MatchScheduleAdapter2 adapter, Match match) {
        this.imageView = imageView;
        this.adapter = adapter;
        this.match = match;
    }

    public final void accept(Object obj) {
        MatchScheduleAdapter2.lambda(this.imageView,this.adapter,this.match,(Boolean) obj);
    }
}
