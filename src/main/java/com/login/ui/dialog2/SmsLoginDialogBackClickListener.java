/*
 * Forwards each click to the SmsLoginDialog's onBackCLickEvent with the clicked view; the dialog
 * is fixed at construction.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class SmsLoginDialogBackClickListener implements View.OnClickListener {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogBackClickListener(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onBackCLickEvent(view);
   }
}
