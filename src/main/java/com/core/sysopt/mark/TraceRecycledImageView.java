/*
 * Image view that logs its own description when drawing throws, then rethrows, so the crash still
 * happens but the log names the view.
 */
package com.core.sysopt.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class TraceRecycledImageView extends AppCompatImageView {

    public TraceRecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.e("TraceRecycledImageView", "find exception and view is " + this);
            throw e;
        }
    }
}
