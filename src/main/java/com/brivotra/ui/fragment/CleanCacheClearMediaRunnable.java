/*
 * Adapts CleanCacheFragment.runClearMedia to Runnable, passing along the fragment captured at
 * construction so the call can run later.
 */
package com.brivotra.ui.fragment;

public final class CleanCacheClearMediaRunnable implements Runnable {
  public final CleanCacheFragment fragment;

  public CleanCacheClearMediaRunnable(CleanCacheFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    CleanCacheFragment.runClearMedia(fragment);
  }
}
