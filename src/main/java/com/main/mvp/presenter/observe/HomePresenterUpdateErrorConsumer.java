/*
 * A stateless Consumer shared as INSTANCE; each Throwable it accepts is sent to the static
 * HomePresenter.onUpdateError, so no presenter reference is held.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterUpdateErrorConsumer implements Consumer<Throwable> {
   public static final HomePresenterUpdateErrorConsumer INSTANCE = new HomePresenterUpdateErrorConsumer();

   private HomePresenterUpdateErrorConsumer() {
   }

   @Override
   public final void accept(Throwable throwable) {
      HomePresenter.onUpdateError(throwable);
   }
}
