/*
 * Captures a presenter and an ActiveResult so that a later run, on whichever thread executes it,
 * calls presenter.handleActiveResult with that exact result.
 */
package com.main.mvp.presenter.observe;

import com.rentarex.result.ActiveResult;

public final class HomePresenterActiveResultRunnable implements Runnable {
   public final HomePresenter presenter;
   public final ActiveResult activeResult;

   public HomePresenterActiveResultRunnable(HomePresenter presenter, ActiveResult activeResult) {
      this.presenter = presenter;
      this.activeResult = activeResult;
   }

   @Override
   public final void run() {
      presenter.handleActiveResult(activeResult);
   }
}
