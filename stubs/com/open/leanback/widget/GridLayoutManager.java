// Stand-in for a leanback copy's GridLayoutManager: androidx's grid layout with focus-out flags and the aligned focus scroll.
package com.open.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
    public static final int FOCUS_SCROLL_ALIGNED = 0, FOCUS_SCROLL_ITEM = 1;

    private boolean focusOutFront = true, focusOutEnd = true;
    private int focusScrollStrategy = FOCUS_SCROLL_ALIGNED;
    float windowAlignmentOffsetPercent = 50f;

    public GridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }

    /** Whether focus may leave through the first line. */
    public void setFocusOutFrontAllowed(boolean allowed) {
        focusOutFront = allowed;
    }

    /** Whether focus may leave through the last line. */
    public void setFocusOutEndAllowed(boolean allowed) {
        focusOutEnd = allowed;
    }

    /** Focus scroll strategy: 0 keeps the focused item at the alignment offset, 1 scrolls only as far as needed. */
    public void setFocusScrollStrategy(int strategy) {
        focusScrollStrategy = strategy;
    }

    int getFocusScrollStrategy() {
        return focusScrollStrategy;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (item == null) return null;
        int pos = getPosition(item), span = getSpanCount(), last = getItemCount() - 1;
        boolean vertical = getOrientation() == VERTICAL;
        int forward = vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT, back = vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
        if (direction == forward && !focusOutEnd && pos / span == last / span) return focused;
        if (direction == back && !focusOutFront && pos < span) return focused;
        return null;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (focusScrollStrategy != FOCUS_SCROLL_ALIGNED) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        boolean vertical = getOrientation() == VERTICAL;
        int center = vertical ? getDecoratedTop(child) + getDecoratedMeasuredHeight(child) / 2
                : getDecoratedLeft(child) + getDecoratedMeasuredWidth(child) / 2;
        int delta = center - (int) ((vertical ? getHeight() : getWidth()) * windowAlignmentOffsetPercent / 100f);
        if (delta == 0) return false;
        int dx = vertical ? 0 : delta, dy = vertical ? delta : 0;
        if (immediate) parent.scrollBy(dx, dy);
        else parent.smoothScrollBy(dx, dy);
        return true;
    }
}
