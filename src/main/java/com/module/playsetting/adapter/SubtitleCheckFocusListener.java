/*
 * Focus listener holding one text view; every focus change is forwarded, together with the changed
 * view and its new focus state, to SubtitleCheckAdapter.applySelection.
 */
package com.module.playsetting.adapter;

import android.view.View;
import android.widget.TextView;

public final class SubtitleCheckFocusListener implements View.OnFocusChangeListener {
    private final TextView textView;

    public SubtitleCheckFocusListener(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        SubtitleCheckAdapter.applySelection(this.textView, v, hasFocus);
    }
}
