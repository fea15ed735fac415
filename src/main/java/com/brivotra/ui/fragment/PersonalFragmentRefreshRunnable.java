/*
 * Adapts PersonalFragment.refreshPersonalInfo to Runnable, passing the fragment captured at
 * construction each time run is called.
 */
package com.brivotra.ui.fragment;

public final class PersonalFragmentRefreshRunnable implements Runnable {
  public final PersonalFragment fragment;

  public PersonalFragmentRefreshRunnable(PersonalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    PersonalFragment.refreshPersonalInfo(fragment);
  }
}
