/*
 * Adapts ForceUpdateDialog's back-press callback to the presenter: each onbackPressed call invokes
 * dismissForceUpdateDialog on the presenter bound at construction.
 */
package com.main.mvp.presenter.observe;

import com.mobile.upgrade.ForceUpdateDialog;

public final class HomePresenterBackPressedListener implements ForceUpdateDialog.BackPressedListener {
   public final HomePresenter presenter;

   public HomePresenterBackPressedListener(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onbackPressed() {
      presenter.dismissForceUpdateDialog();
   }
}
