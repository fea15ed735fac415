package com.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * A row of items (its direct children) that reports item clicks and item focus, and when focus
 * enters or leaves the row as a whole.
 */
public class CustomLinearLayout extends AutoLinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(View itemView, boolean hasFocus);

        void onLayoutFocusChange(View layout, boolean hasFocus);
    }

    private OnItemClickListener itemClickListener;
    private OnItemFocusChangeListener itemFocusChangeListener;
    private boolean layoutFocused;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        itemFocusChangeListener = listener;
    }

    /** Items that are not direct children of the row get the same item listeners. */
    public void setChildView(View... views) {
        for (View view : views) {
            bindItem(view);
        }
    }

    /** Kept for callers that name the row's focus direction; the row itself reads none. */
    public void setViewDirection(int direction) {
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindItem(child);
    }

    private void bindItem(View child) {
        child.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        });
        child.setOnFocusChangeListener((v, hasFocus) -> {
            if (itemFocusChangeListener == null) {
                return;
            }
            itemFocusChangeListener.onItemFocusChange(v, hasFocus);
            // Moving between items keeps the row focused; only entering or leaving it is told.
            post(() -> {
                boolean focused = hasFocus();
                if (focused != layoutFocused) {
                    layoutFocused = focused;
                    itemFocusChangeListener.onLayoutFocusChange(this, focused);
                }
            });
        });
    }
}
