/*
 * Touch listener for one kids category item that forwards each touch with the item's column data
 * to KidsCategoryAdapter.onItemTouched.
 */
package com.prinolix.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.rentarex.result.ChildColumn;

public final class KidsTouchListener implements View.OnTouchListener {

    public final KidsCategoryAdapter adapter;
    public final ChildColumn childColumn;

    public KidsTouchListener(KidsCategoryAdapter adapter, ChildColumn childColumn) {
        this.adapter = adapter;
        this.childColumn = childColumn;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true from the adapter consumes the touch, so the view gets no further handling
        // for that event.
        return adapter.onItemTouched(childColumn, v, event);
    }
}
