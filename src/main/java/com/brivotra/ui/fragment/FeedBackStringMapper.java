/*
 * Stateless shared RxJava mapping function: each String input goes to
 * FeedBackFragment.mapQrString, and that method's return value becomes the mapped item.
 */
package com.brivotra.ui.fragment;

import io.reactivex.functions.Function;

public final class FeedBackStringMapper implements Function {
  public static final FeedBackStringMapper INSTANCE = new FeedBackStringMapper();

  private FeedBackStringMapper() {
  }

  @Override
  public final Object apply(Object t) {
    return FeedBackFragment.mapQrString((String) t);
  }
}
