/*
 * An RxJava Consumer bound to one presenter; each Boolean it receives is passed unchanged to that
 * presenter's onAuthResult.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterAuthConsumer implements Consumer<Boolean> {
   public final HomePresenter presenter;

   public HomePresenterAuthConsumer(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void accept(Boolean aBoolean) {
      presenter.onAuthResult(aBoolean);
   }
}
