/*
 * Stateless shared dialog click listener that forwards the dialog and pressed button index to
 * FavoriteFragment.onFavoriteDialogClick and holds no fragment reference.
 */
package com.brivotra.ui.fragment;

import android.content.DialogInterface;

public final class FavoriteDialogClickListener implements DialogInterface.OnClickListener {
  public static final FavoriteDialogClickListener INSTANCE = new FavoriteDialogClickListener();

  private FavoriteDialogClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    FavoriteFragment.onFavoriteDialogClick(dialog, which);
  }
}
