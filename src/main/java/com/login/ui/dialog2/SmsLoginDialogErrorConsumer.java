/*
 * A stateless RxJava Consumer shared through INSTANCE; each Throwable it receives goes to the
 * static SmsLoginDialog.onCountDownError, so it needs no dialog reference.
 */
package com.login.ui.dialog2;

import io.reactivex.functions.Consumer;

public final class SmsLoginDialogErrorConsumer implements Consumer<Throwable> {
   public static final SmsLoginDialogErrorConsumer INSTANCE = new SmsLoginDialogErrorConsumer();

   private SmsLoginDialogErrorConsumer() {
   }

   @Override
   public final void accept(Throwable throwable) {
      SmsLoginDialog.onCountDownError(throwable);
   }
}
