/*
 * Focus listener that forwards each focus change, with the text view given at construction and the
 * new focus state, to SubtitleTextAdapter.applySelection.
 */
package com.module.playsetting.adapter;

import android.view.View;
import android.widget.TextView;

public final class SubtitleTextFocusListener implements View.OnFocusChangeListener {
    private final TextView textView;

    public SubtitleTextFocusListener(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        SubtitleTextAdapter.applySelection(this.textView, v, hasFocus);
    }
}
