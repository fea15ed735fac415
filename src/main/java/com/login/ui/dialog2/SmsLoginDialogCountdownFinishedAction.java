/*
 * An RxJava Action whose run calls the dialog's onCountDownFinishedAction, so it fits any slot
 * taking an Action, such as completion.
 */
package com.login.ui.dialog2;

import io.reactivex.functions.Action;

public final class SmsLoginDialogCountdownFinishedAction implements Action {
   public final SmsLoginDialog dialog;

   public SmsLoginDialogCountdownFinishedAction(SmsLoginDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      dialog.onCountDownFinishedAction();
   }
}
