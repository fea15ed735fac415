package com.core.sysopt.mark.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Root of the featured page's posters. */
public class FeaturesRooView extends FrameLayout {

    public FeaturesRooView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
