/*
 * Relays focus changes to the dialog's onInputFocusChange, passing both the view and whether it
 * gained (true) or lost (false) focus.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class RetrievePasswordEmailDialogFocusListener implements View.OnFocusChangeListener {
   public final RetrievePasswordEmailDialog dialog;

   public RetrievePasswordEmailDialogFocusListener(RetrievePasswordEmailDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      dialog.onInputFocusChange(view, hasFocus);
   }
}
