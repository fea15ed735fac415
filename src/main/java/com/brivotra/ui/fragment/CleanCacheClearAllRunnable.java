package com.brivotra.ui.fragment;

/**
 * Holds the fragment so the static clear-all handler can run later.
 */
public final class CleanCacheClearAllRunnable implements Runnable {
  public final CleanCacheFragment fragment;

  public CleanCacheClearAllRunnable(CleanCacheFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    CleanCacheFragment.runClearAll(fragment);
  }
}
