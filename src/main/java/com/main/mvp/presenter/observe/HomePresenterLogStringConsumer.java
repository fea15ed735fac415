/*
 * A stateless Consumer shared as INSTANCE; each String it accepts goes to the static
 * HomePresenter.logMessage, with no presenter instance involved.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Consumer;

public final class HomePresenterLogStringConsumer implements Consumer<String> {
   public static final HomePresenterLogStringConsumer INSTANCE = new HomePresenterLogStringConsumer();

   private HomePresenterLogStringConsumer() {
   }

   @Override
   public final void accept(String s) {
      HomePresenter.logMessage(s);
   }
}
