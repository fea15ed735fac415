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

    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (position < 0 || position >= childCount) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return position;
        }
        if (drawingPosition == position) {
            return childCount - 1;
        }
        return drawingPosition;
    }
}
