/*
 * AsyncLayoutInflater callback that, once inflation finishes and the result is delivered on the
 * main thread, passes the new view, its layout resource id and the parent to
 * VodDetailLeftPanel.handleInflatedLayout along with the panel from construction.
 */
package com.prinolix.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public final class InflatedLayoutListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final VodDetailLeftPanel owner;

    public InflatedLayoutListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onInflateFinished(View view, int resid, ViewGroup parent) {
        VodDetailLeftPanel.handleInflatedLayout(this.owner, view, resid, parent);
    }
}
