/*
 * Stateless shared RxJava consumer that casts each received value to Throwable and passes it to
 * FeedBackFragment.onQrError, holding no fragment reference.
 */
package com.brivotra.ui.fragment;

import io.reactivex.functions.Consumer;

public final class FeedBackErrorConsumer implements Consumer {
  public static final FeedBackErrorConsumer INSTANCE = new FeedBackErrorConsumer();

  private FeedBackErrorConsumer() {
  }

  @Override
  public final void accept(Object t) {
    FeedBackFragment.onQrError((Throwable) t);
  }
}
