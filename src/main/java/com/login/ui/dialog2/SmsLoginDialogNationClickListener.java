/*
 * Forwards each click to the SmsLoginDialog's onNationClickEvent with the clicked view; the dialog
 * is bound once in the constructor.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class SmsLoginDialogNationClickListener implements View.OnClickListener {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogNationClickListener(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onNationClickEvent(view);
   }
}
