/*
 * An RxJava Function from String to Object; apply returns whatever the bound presenter's
 * toRequestResult produces for the incoming string.
 */
package com.main.mvp.presenter.observe;

import io.reactivex.functions.Function;

public final class HomePresenterStringFunction implements Function<String, Object> {
   public final HomePresenter presenter;

   public HomePresenterStringFunction(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Object apply(String s) {
      return presenter.toRequestResult(s);
   }
}
