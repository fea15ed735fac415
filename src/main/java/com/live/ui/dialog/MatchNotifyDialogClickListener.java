/*
 * Click listener holding one MatchNotifyDialog; a click on the view it is attached to calls
 * MatchNotifyDialog.onConfirmClick with that dialog and the clicked view.
 */
package com.live.ui.dialog;

import android.view.View;

public final class MatchNotifyDialogClickListener implements View.OnClickListener {
  public final MatchNotifyDialog dialog;

  public MatchNotifyDialogClickListener(MatchNotifyDialog matchNotifyDialog) {
    this.dialog = matchNotifyDialog;
  }

  @Override
  public final void onClick(View view) {
    MatchNotifyDialog.onConfirmClick(this.dialog, view);
  }
}
