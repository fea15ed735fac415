/*
 * Forwards each click to the SmsLoginDialog's onCloseCLickEvent with the clicked view; the dialog
 * is fixed at construction.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class SmsLoginDialogCloseClickListener implements View.OnClickListener {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogCloseClickListener(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onCloseCLickEvent(view);
   }
}
