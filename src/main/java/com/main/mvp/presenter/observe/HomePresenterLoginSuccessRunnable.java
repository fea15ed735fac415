/*
 * Pairs a presenter with one LoginSuccessRequestDataEvent so the handling can run later on
 * whatever executes this Runnable; run passes that event to presenter.onLoginSuccess.
 */
package com.main.mvp.presenter.observe;

import com.module.event.LoginSuccessRequestDataEvent;

public final class HomePresenterLoginSuccessRunnable implements Runnable {
   public final HomePresenter presenter;
   public final LoginSuccessRequestDataEvent event;

   public HomePresenterLoginSuccessRunnable(HomePresenter presenter, LoginSuccessRequestDataEvent event) {
      this.presenter = presenter;
      this.event = event;
   }

   @Override
   public final void run() {
      presenter.onLoginSuccess(event);
   }
}
