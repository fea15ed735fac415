/*
 * Adapts CleanCacheFragment.runClearTemp to Runnable, handing it the fragment captured at
 * construction each time run is called.
 */
package com.brivotra.ui.fragment;

public final class CleanCacheClearTempRunnable implements Runnable {
  public final CleanCacheFragment fragment;

  public CleanCacheClearTempRunnable(CleanCacheFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    CleanCacheFragment.runClearTemp(fragment);
  }
}
