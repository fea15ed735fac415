/*
 * Holds one GetColumnContentsResult; each Integer the Consumer accepts is passed with that result
 * to the static HomePresenter.updateColumnIndex, so the same contents object receives every index.
 */
package com.main.mvp.presenter.observe;

import com.rentarex.result.GetColumnContentsResult;

import io.reactivex.functions.Consumer;

public final class HomePresenterColumnIndexConsumer implements Consumer<Integer> {
   public final GetColumnContentsResult contents;

   public HomePresenterColumnIndexConsumer(GetColumnContentsResult contents) {
      this.contents = contents;
   }

   @Override
   public final void accept(Integer integer) {
      HomePresenter.updateColumnIndex(contents, integer);
   }
}
