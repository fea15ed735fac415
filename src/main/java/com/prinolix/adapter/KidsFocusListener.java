/*
 * Focus listener for one kids category item that captures the adapter, the item's holder, its
 * column data and its title and icon views when created. Every focus change is forwarded to
 * KidsCategoryAdapter.onItemFocusChanged with all of these plus the view and the focus flag, so
 * the adapter alone decides how the item reacts.
 */
package com.prinolix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.adapter.CommonViewHolder;
import com.rentarex.result.ChildColumn;

public final class KidsFocusListener implements View.OnFocusChangeListener {

    public final KidsCategoryAdapter adapter;
    public final CommonViewHolder holder;
    /**
     * Column data for this item, passed unchanged on every focus change.
     */
    public final ChildColumn childColumn;
    /**
     * Title and icon views of this item, handed to the adapter with each focus change.
     */
    public final TextView titleView;
    public final ImageView iconView;

    public KidsFocusListener(KidsCategoryAdapter adapter,
                      CommonViewHolder holder,
                      ChildColumn childColumn,
                      TextView titleView,
                      ImageView iconView) {
        this.adapter = adapter;
        this.holder = holder;
        this.childColumn = childColumn;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        adapter.onItemFocusChanged(holder, childColumn, titleView, iconView, v, hasFocus);
    }
}
