/*
 * Stateless shared dialog click listener forwarding the dialog and pressed button index to
 * RecordFragment.onRecordDialogClick; it holds no fragment reference.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class RecordDialogClickListener implements DialogInterface.OnClickListener {
  public static final RecordDialogClickListener INSTANCE = new RecordDialogClickListener();

  private RecordDialogClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RecordFragment.onRecordDialogClick(dialog, which);
  }
}
