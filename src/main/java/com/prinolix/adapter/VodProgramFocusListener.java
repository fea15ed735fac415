/*
 * Focus listener that holds only the adapter and sends each focus change of any view it is set on
 * to VodProgramsAdapter.onFocusChange.
 */
package com.prinolix.adapter;

import android.view.View;

public final class VodProgramFocusListener implements View.OnFocusChangeListener {

    public final VodProgramsAdapter adapter;

    public VodProgramFocusListener(VodProgramsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        VodProgramsAdapter.onFocusChange(adapter, v, hasFocus);
    }
}
