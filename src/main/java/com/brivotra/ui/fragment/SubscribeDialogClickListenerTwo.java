/*
 * Forwards each dialog click, with the dialog and button index, to
 * SubscribeFragment.onSubscribeDialogClickTwo along with the fragment captured at construction.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class SubscribeDialogClickListenerTwo implements DialogInterface.OnClickListener {
  public final SubscribeFragment fragment;

  public SubscribeDialogClickListenerTwo(SubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SubscribeFragment.onSubscribeDialogClickTwo(fragment, dialog, which);
  }
}
