/*
 * A stateless Consumer used through INSTANCE, its constructor private; each Throwable it receives
 * is forwarded to the static HomePresenter.onRecommendError.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterRecommendErrorConsumer implements Consumer<Throwable> {
   public static final HomePresenterRecommendErrorConsumer INSTANCE = new HomePresenterRecommendErrorConsumer();

   private HomePresenterRecommendErrorConsumer() {
   }

   @Override
   public final void accept(Throwable throwable) {
      HomePresenter.onRecommendError(throwable);
   }
}
