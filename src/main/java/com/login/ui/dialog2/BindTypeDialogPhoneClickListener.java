/*
 * Forwards each click on the view it is set on to the dialog's onPhoneCLickEvent, passing along
 * the clicked view.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class BindTypeDialogPhoneClickListener implements View.OnClickListener {
   public final BindTypeDialog dialog;

   public BindTypeDialogPhoneClickListener(BindTypeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onPhoneCLickEvent(view);
   }
}
