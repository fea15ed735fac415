/*
 * Forwards each click on the view it is set on to the dialog's onEmailCLickEvent, passing that
 * clicked view unchanged.
 */
package com.login.ui.dialog2;

import android.view.View;

public final class BindTypeDialogEmailClickListener implements View.OnClickListener {
   public final BindTypeDialog dialog;

   public BindTypeDialogEmailClickListener(BindTypeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      dialog.onEmailCLickEvent(view);
   }
}
