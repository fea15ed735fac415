package com.brivotra.ui.fragment;

/**
 * Holds the fragment so its clear-all can run later.
 */
public final class CleanCacheClearAllRunnable implements Runnable {
  public final CleanCacheFragment fragment;

  public CleanCacheClearAllRunnable(CleanCacheFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.clearAllCache();
  }
}
