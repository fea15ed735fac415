/*
 * Wraps PersonalFragment.loadPersonalInfo as a Callable so it can be invoked later; call returns
 * whatever that method returns for the captured fragment.
 */
package com.brivotra.ui.fragment;

import java.util.concurrent.Callable;

public final class PersonalFragmentLoadCallable implements Callable {
  public final PersonalFragment fragment;

  public PersonalFragmentLoadCallable(PersonalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object call() {
    return PersonalFragment.loadPersonalInfo(fragment);
  }
}
