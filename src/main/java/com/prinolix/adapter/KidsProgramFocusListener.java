/*
 * Focus listener for a kids program row that keeps the row's title view, its second text view and
 * its asset. Each focus change goes to the static KidsProgramsAdapter.onItemFocusChanged with
 * these values, the focused view and the focus flag.
 */
package com.prinolix.adapter;

import android.view.View;
import android.widget.TextView;

import com.rentarex.result.AssetList;

public final class KidsProgramFocusListener implements View.OnFocusChangeListener {

    public final KidsProgramsAdapter adapter;
    /**
     * Both text views belong to the row this listener was created for and are passed to the
     * adapter unchanged.
     */
    public final TextView titleView;
    public final TextView updateView;
    public final AssetList asset;

    public KidsProgramFocusListener(KidsProgramsAdapter adapter,
                             TextView titleView,
                             TextView updateView,
                             AssetList asset) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.updateView = updateView;
        this.asset = asset;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The adapter instance goes first because the handler is static.
        KidsProgramsAdapter.onItemFocusChanged(adapter, titleView, updateView, asset, v, hasFocus);
    }
}
