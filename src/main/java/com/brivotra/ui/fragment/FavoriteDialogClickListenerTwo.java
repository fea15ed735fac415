/*
 * Forwards each dialog click, with the dialog and button index, to
 * FavoriteFragment.onFavoriteDialogClickTwo along with the fragment captured at construction.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class FavoriteDialogClickListenerTwo implements DialogInterface.OnClickListener {
  public final FavoriteFragment fragment;

  public FavoriteDialogClickListenerTwo(FavoriteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    FavoriteFragment.onFavoriteDialogClickTwo(fragment, dialog, which);
  }
}
