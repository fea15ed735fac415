package com.core.sysopt.mark.live;

import android.content.Context;
import android.util.AttributeSet;

/** The focus frame of the live and home pages: the widget FocusBorderView. */
public class FocusBorderView extends com.widget.view.FocusBorderView {

    public FocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
