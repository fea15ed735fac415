/*
 * Frame layout that gives requested focus to the first direct child tagged "focus first", or uses
 * normal focus handling when no child has that tag.
 */
package com.core.sysopt.mark.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FocusFirstLayout extends FrameLayout {

    public FocusFirstLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Object tagObj = child.getTag();
            if (tagObj instanceof String && FOCUS_FIRST.equals(tagObj)) {
                // Reports true whatever the child's own result, and the direction and rect are not
                // passed on.
                child.requestFocus();
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    private static final String FOCUS_FIRST = "focus first";
}
