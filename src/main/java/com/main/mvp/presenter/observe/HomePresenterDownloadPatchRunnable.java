/*
 * Captures a presenter and an UpdateBean so the call can be deferred to whatever executes this
 * Runnable; run then calls presenter.downloadPatch with that same bean.
 */
package com.main.mvp.presenter.observe;

import com.mobile.bean.UpdateBean;

public final class HomePresenterDownloadPatchRunnable implements Runnable {
   public final HomePresenter presenter;
   public final UpdateBean updateBean;

   public HomePresenterDownloadPatchRunnable(HomePresenter presenter, UpdateBean updateBean) {
      this.presenter = presenter;
      this.updateBean = updateBean;
   }

   @Override
   public final void run() {
      presenter.downloadPatch(updateBean);
   }
}
