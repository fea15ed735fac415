/*
 * Touch listener bound to one category row that forwards each touch to CategoryAdapter.handleTouch
 * together with that row's holder.
 */
package com.prinolix.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class CategoryTouchListener implements View.OnTouchListener {

    public final CategoryAdapter adapter;
    public final CommonViewHolder holder;

    public CategoryTouchListener(CategoryAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The adapter's result is returned as is, so the adapter decides whether the touch is
        // consumed.
        return adapter.handleTouch(holder, v, event);
    }
}
