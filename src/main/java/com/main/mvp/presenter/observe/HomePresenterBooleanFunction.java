/*
 * An RxJava mapping Function from Boolean to Boolean whose result is whatever the bound
 * presenter's mapBoolean returns for the input value.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Function;

public final class HomePresenterBooleanFunction implements Function<Boolean, Boolean> {
   public final HomePresenter presenter;

   public HomePresenterBooleanFunction(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Boolean apply(Boolean aBoolean) {
      return presenter.mapBoolean(aBoolean);
   }
}
