/*
 * A stateless Consumer shared through INSTANCE, its private constructor preventing other
 * instances; each Throwable goes to the static HomePresenter.onAuthError.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterAuthErrorConsumer implements Consumer<Throwable> {
   public static final HomePresenterAuthErrorConsumer INSTANCE = new HomePresenterAuthErrorConsumer();

   private HomePresenterAuthErrorConsumer() {
   }

   @Override
   public final void accept(Throwable throwable) {
      HomePresenter.onAuthError(throwable);
   }
}
