// Stand-in for AndroidAutoLayout's AutoLayoutConifg (the library's spelling): the design size and the screen size it scales to.
package com.zhy.autolayout.b;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {
    /** The size, in px, that the layouts' px values are drawn for. */
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Screen width in px. */
    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
