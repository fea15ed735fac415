/*
 * Bridges an RxJava Consumer to MatchDetailPresenter.applyEpgToChannel, passing each emitted
 * ArrayList along with the presenter and channel id captured at construction.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;

public final class ApplyEpgToChannelConsumer implements Consumer {
    public final MatchDetailPresenter presenter;
    public final String channelId;

    public ApplyEpgToChannelConsumer(MatchDetailPresenter matchDetailPresenter, String str) {
        this.presenter = matchDetailPresenter;
        this.channelId = str;
    }

    /**
     * Declaring ParseException here is legal because RxJava's Consumer.accept is itself declared
     * to throw Exception.
     */
    @Override
    public final void accept(Object obj) throws ParseException {
        MatchDetailPresenter.applyEpgToChannel(this.presenter, this.channelId, (ArrayList) obj);
    }
}
