/*
 * Click listener that calls openPosterDetail on the KidsFragment it was built with, passing the
 * clicked view.
 */
package com.prinolix.ui.player;

import android.view.View;

final class KidsClickForwarder implements View.OnClickListener {
    private final KidsFragment fragment;

    KidsClickForwarder(KidsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPosterDetail(view);
    }
}
