// Stand-in for AndroidAutoLayout's config (R8-renamed b.a_2): the design size and the screen size it scales to.
package com.zhy.autolayout.b;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class a_2 {
    /** The size, in px, that the layouts' px values are drawn for. */
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    /** Screen width in px. */
    public int d() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public int e() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
