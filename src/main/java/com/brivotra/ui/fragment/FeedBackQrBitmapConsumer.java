/*
 * RxJava consumer that casts each emitted value to Bitmap and passes it, with the captured
 * fragment, to FeedBackFragment.onQrBitmapLoaded; other types throw ClassCastException.
 */
package com.brivotra.ui.fragment;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

public final class FeedBackQrBitmapConsumer implements Consumer {
  public final FeedBackFragment fragment;

  public FeedBackQrBitmapConsumer(FeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object t) {
    FeedBackFragment.onQrBitmapLoaded(fragment, (Bitmap) t);
  }
}
