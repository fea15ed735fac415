/*
 * Forwards each click to the SmsLoginDialog's onSendSmsCodeEvent with the clicked view; the dialog
 * is bound once in the constructor.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class SmsLoginDialogGetCodeClickListener implements View.OnClickListener {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogGetCodeClickListener(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onSendSmsCodeEvent(view);
   }
}
