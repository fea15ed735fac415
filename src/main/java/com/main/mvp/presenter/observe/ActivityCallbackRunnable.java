/*
 * A Runnable that, when run, hands the captured presenter to the static
 * HomePresenter.ActivityCallback.notifyActivity.
 */
package com.main.mvp.presenter.observe;

public final class ActivityCallbackRunnable implements Runnable {
   public final HomePresenter presenter;

   public ActivityCallbackRunnable(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void run() {
      HomePresenter.ActivityCallback.notifyActivity(presenter);
   }
}
