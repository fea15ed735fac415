/*
 * Forwards item clicks to ReserveFragment.onEpgItemClick, adding the fragment captured at
 * construction ahead of the four AdapterView arguments, which pass through unchanged.
 */
package com.live.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class EpgItemClickListener implements AdapterView.OnItemClickListener {

    private final ReserveFragment fragment;

    public EpgItemClickListener(ReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReserveFragment.onEpgItemClick(fragment, parent, view, position, id);
    }
}
