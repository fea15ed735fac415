/*
 * Captures one push record; running it passes that record to the static
 * HomePresenter.UpdateMessageCallback.handlePush, holding no other state.
 */
package com.main.mvp.presenter.observe;

import com.module.db.UmengPush;

public final class UpdateMessageCallbackRunnable implements Runnable {
   public final UmengPush push;

   public UpdateMessageCallbackRunnable(UmengPush push) {
      this.push = push;
   }

   @Override
   public final void run() {
      HomePresenter.UpdateMessageCallback.handlePush(push);
   }
}
