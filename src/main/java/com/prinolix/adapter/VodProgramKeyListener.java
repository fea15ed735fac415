/*
 * Key listener for a VOD program row that forwards each key event, with the row's holder and
 * adapter, to the static VodProgramsAdapter.onKey.
 */
package com.prinolix.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class VodProgramKeyListener implements View.OnKeyListener {

    public final CommonViewHolder holder;
    public final VodProgramsAdapter adapter;

    public VodProgramKeyListener(CommonViewHolder holder, VodProgramsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The adapter's result is returned as is, so true consumes the key and false leaves it to
        // Android.
        return VodProgramsAdapter.onKey(holder, adapter, view, keyCode, event);
    }
}
