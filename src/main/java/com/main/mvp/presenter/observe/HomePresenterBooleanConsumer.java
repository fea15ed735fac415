/*
 * An RxJava Consumer bound to one presenter; every Boolean it receives is handed unchanged to that
 * presenter's onBooleanResult.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterBooleanConsumer implements Consumer<Boolean> {
   public final HomePresenter presenter;

   public HomePresenterBooleanConsumer(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void accept(Boolean aBoolean) {
      presenter.onBooleanResult(aBoolean);
   }
}
