// Stand-in for AndroidAutoLayout's AutoLayoutInfo: the px values a child's XML gave, scaled once onto the child.
package com.zhy.autolayout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    /** Design px of width, height, margins (l, t, r, b), paddings (l, t, r, b) and text size; -1 where not given in px. */
    public final int[] values = new int[11];
    public static final int WIDTH = 0, HEIGHT = 1, MARGIN = 2, PADDING = 6, TEXT = 10;
    private boolean applied;

    public AutoLayoutInfo() {
        java.util.Arrays.fill(values, -1);
    }

    private int scaled(int index, int current) {
        int v = values[index];
        if (v < 0) return current;
        // even slots of margins and paddings are horizontal (l, r), the odd ones vertical (t, b)
        boolean across = index == WIDTH || index == TEXT || (index >= MARGIN && index < TEXT && (index - MARGIN) % 2 == 0);
        return across ? AutoUtils.getPercentWidthSize(v) : AutoUtils.getPercentHeightSize(v);
    }

    /** Applies the scaled values to the view; runs once. */
    public void fillAttrs(View view) {
        if (applied) return;
        applied = true;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = scaled(WIDTH, lp.width);
            lp.height = scaled(HEIGHT, lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(scaled(MARGIN, m.leftMargin), scaled(MARGIN + 1, m.topMargin),
                        scaled(MARGIN + 2, m.rightMargin), scaled(MARGIN + 3, m.bottomMargin));
            }
        }
        view.setPadding(scaled(PADDING, view.getPaddingLeft()), scaled(PADDING + 1, view.getPaddingTop()),
                scaled(PADDING + 2, view.getPaddingRight()), scaled(PADDING + 3, view.getPaddingBottom()));
        if (values[TEXT] > 0 && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled(TEXT, 0));
        }
    }
}
