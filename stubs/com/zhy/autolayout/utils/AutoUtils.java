// Stand-in for AndroidAutoLayout's AutoUtils: scales design px (1920x1080) to the screen.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.b.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final int SIZE = 1, PADDING = 2, MARGIN = 4, TEXT = 8;
    /** What has been scaled on each view already, so a second call does not scale twice. */
    private static final Map<View, Integer> DONE = new WeakHashMap<>();

    private static AutoLayoutConifg config() {
        return AutoLayoutConifg.getInstance();
    }

    private static int scale(int px, int screen, int design) {
        if (px <= 0) return px;
        return Math.max(1, (int) ((long) px * screen / design));
    }

    /** A width-direction design px value on this screen. */
    public static int getPercentWidthSize(int px) {
        return scale(px, config().getScreenWidth(), AutoLayoutConifg.DESIGN_WIDTH);
    }

    /** A height-direction design px value on this screen. */
    public static int getPercentHeightSize(int px) {
        return scale(px, config().getScreenHeight(), AutoLayoutConifg.DESIGN_HEIGHT);
    }

    /** Screen px per design px, across. */
    public static float getPercentWidth1px() {
        return config().getScreenWidth() / (float) AutoLayoutConifg.DESIGN_WIDTH;
    }

    /** Scales the view's own size, padding and margins. */
    public static void auto(View view) {
        apply(view, SIZE | PADDING | MARGIN);
    }

    /** Scales the view's own size. */
    public static void autoSize(View view) {
        apply(view, SIZE);
    }

    /** Scales the text size of a TextView. */
    public static void autoTextSize(View view) {
        apply(view, TEXT);
    }

    private static void apply(View view, int what) {
        Integer done = DONE.get(view);
        int todo = what & ~(done == null ? 0 : done);
        if (todo == 0) return;
        DONE.put(view, (done == null ? 0 : done) | todo);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((todo & SIZE) != 0 && lp != null) {
            lp.width = getPercentWidthSize(lp.width);
            lp.height = getPercentHeightSize(lp.height);
        }
        if ((todo & MARGIN) != 0 && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.setMargins(getPercentWidthSize(m.leftMargin), getPercentHeightSize(m.topMargin), getPercentWidthSize(m.rightMargin), getPercentHeightSize(m.bottomMargin));
        }
        if ((todo & PADDING) != 0) {
            view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                    getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        }
        if ((todo & TEXT) != 0 && view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentWidthSize((int) tv.getTextSize()));
        }
        if (lp != null) view.setLayoutParams(lp);
    }
}
