/*
 * Supplies the body of an Observable: on each subscription it passes the captured
 * GetColumnContentsResult and that subscriber's emitter to the static
 * HomePresenter.emitColumnContents, which decides what gets emitted.
 */
package com.main.mvp.presenter.observe;

import com.rentarex.result.GetColumnContentsResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class HomePresenterColumnContentsSubscribe implements ObservableOnSubscribe<GetColumnContentsResult> {
   public final GetColumnContentsResult contents;

   public HomePresenterColumnContentsSubscribe(GetColumnContentsResult contents) {
      this.contents = contents;
   }

   @Override
   public final void subscribe(ObservableEmitter<GetColumnContentsResult> emitter) {
      HomePresenter.emitColumnContents(contents, emitter);
   }
}
