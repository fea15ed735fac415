/*
 * Stateless RxJava Consumer with one shared INSTANCE. It casts each received item to Throwable and
 * forwards it to a static ScoreBoardPresenter helper.
 */
package com.live.channel.list.presenter;

import io.reactivex.functions.Consumer;

public final class ScoreBoardPresenterErrorConsumer implements Consumer {
    public static final ScoreBoardPresenterErrorConsumer INSTANCE = new ScoreBoardPresenterErrorConsumer();

    private ScoreBoardPresenterErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ScoreBoardPresenter._lambda$VdxZQ8mpi6u2wUGTkh3MvGvgZPE((Throwable) obj);
    }
}
