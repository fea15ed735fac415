/*
 * Sends clicks to ReserveFragment.onClearClick along with the fragment this listener was built
 * for.
 */
package com.live.ui.fragment;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {

    private final ReserveFragment fragment;

    public ClearClickListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ReserveFragment.onClearClick(fragment, v);
    }
}
