/*
 * Forwards each dialog click, with the dialog and button index, to
 * RecordFragment.onRecordDialogClickTwo along with the fragment captured at construction.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class RecordDialogClickListenerTwo implements DialogInterface.OnClickListener {
  public final RecordFragment fragment;

  public RecordDialogClickListenerTwo(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RecordFragment.onRecordDialogClickTwo(fragment, dialog, which);
  }
}
