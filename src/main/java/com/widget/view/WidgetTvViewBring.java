package com.widget.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Brings a child to the front by drawing it last, without moving it in the child list (which
 * would change focus order and layout).
 */
public class WidgetTvViewBring {
    private int position = -1;

    /** The group must have its children drawing order enabled. */
    public WidgetTvViewBring(ViewGroup viewGroup) {
    }

    public void bringChildToFront(ViewGroup viewGroup, View child) {
        position = viewGroup.indexOfChild(child);
        viewGroup.invalidate();
    }

    public int getChildDrawingOrder(int childCount, int i) {
        if (position < 0 || position >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return position;
        }
        if (i == position) {
            return childCount - 1;
        }
        return i;
    }
}
