/*
 * Forwards each click to the SmsLoginDialog's onCancelCLickEvent with the clicked view; the target
 * dialog is fixed at construction.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class SmsLoginDialogCancelClickListener implements View.OnClickListener {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogCancelClickListener(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onCancelCLickEvent(view);
   }
}
