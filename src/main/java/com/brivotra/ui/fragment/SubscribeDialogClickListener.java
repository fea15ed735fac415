/*
 * Stateless shared dialog click listener forwarding the dialog and pressed button index to
 * SubscribeFragment.onSubscribeDialogClick; it keeps no reference to any fragment.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class SubscribeDialogClickListener implements DialogInterface.OnClickListener {
  public static final SubscribeDialogClickListener INSTANCE = new SubscribeDialogClickListener();

  private SubscribeDialogClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SubscribeFragment.onSubscribeDialogClick(dialog, which);
  }
}
