/*
 * Key listener for a kids program row that sends each key event, with the row's holder and
 * adapter, to the static KidsProgramsAdapter.onKeyNavigate.
 */
package com.prinolix.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class KidsProgramKeyListener implements View.OnKeyListener {

    public final CommonViewHolder holder;
    public final KidsProgramsAdapter adapter;

    public KidsProgramKeyListener(CommonViewHolder holder, KidsProgramsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Android treats true as consumed, so keys the adapter does not handle must return false
        // to reach default navigation.
        return KidsProgramsAdapter.onKeyNavigate(holder, adapter, view, keyCode, event);
    }
}
