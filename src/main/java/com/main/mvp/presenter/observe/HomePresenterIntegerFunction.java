/*
 * An RxJava Function from Integer to Integer; apply returns whatever the bound presenter's
 * mapIndex yields for the incoming value.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Function;

public final class HomePresenterIntegerFunction implements Function<Integer, Integer> {
   public final HomePresenter presenter;

   public HomePresenterIntegerFunction(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Integer apply(Integer integer) {
      return presenter.mapIndex(integer);
   }
}
