/*
 * Focus listener that passes the text view fixed at construction, the focused view and its new
 * focus state to PlayRatioAdapter.applySelection on every focus change.
 */
package com.module.playsetting.adapter;

import android.view.View;
import android.widget.TextView;

public final class PlayRatioFocusListener implements View.OnFocusChangeListener {
    private final TextView textView;

    public PlayRatioFocusListener(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        PlayRatioAdapter.applySelection(this.textView, v, hasFocus);
    }
}
