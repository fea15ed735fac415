/*
 * A stateless Consumer reached through the shared INSTANCE; every Throwable it accepts is
 * forwarded to the static HomePresenter.onColumnError, so no presenter is needed.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterColumnErrorConsumer implements Consumer<Throwable> {
   public static final HomePresenterColumnErrorConsumer INSTANCE = new HomePresenterColumnErrorConsumer();

   private HomePresenterColumnErrorConsumer() {
   }

   @Override
   public final void accept(Throwable throwable) {
      HomePresenter.onColumnError(throwable);
   }
}
