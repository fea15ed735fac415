package com.core.sysopt.mark.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Root of the live channel panel; panels such as the child lock are added into it. */
public class ChannelPanelRootView extends FrameLayout {

    public ChannelPanelRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
