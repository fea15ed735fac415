/*
 * Consumer that passes each emitted Integer to MatchSchedulePresenter.scrollToPosition with the
 * captured presenter; the value is handed on as a boxed Integer, not unboxed here.
 */
package com.live.channel.impl.presenter;

import io.reactivex.functions.Consumer;

public final class ScrollToPositionConsumer implements Consumer {
    public final MatchSchedulePresenter presenter;

    public ScrollToPositionConsumer(MatchSchedulePresenter matchSchedulePresenter) {
        this.presenter = matchSchedulePresenter;
    }

    @Override
    public final void accept(Object obj) {
        MatchSchedulePresenter.scrollToPosition(this.presenter, (Integer) obj);
    }
}
