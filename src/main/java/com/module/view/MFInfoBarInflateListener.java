/*
 * Receives the view built by AsyncLayoutInflater and hands it to MFInfoBar.onLayoutInflated for
 * the held info bar, together with its layout resource id and parent.
 */
package com.module.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public final class MFInfoBarInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final MFInfoBar infoBar;

    public MFInfoBarInflateListener(MFInfoBar infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public final void onInflateFinished(View view, int resid, ViewGroup parent) {
        MFInfoBar.onLayoutInflated(this.infoBar, view, resid, parent);
    }
}
