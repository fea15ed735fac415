/*
 * ImageView that logs itself when drawing throws and then rethrows the same exception. The failure
 * still propagates, but the log shows which view instance was drawing.
 */
package com.selrovex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class TraceAdImageView extends AppCompatImageView {
    public TraceAdImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.e("TraceAdImageView", "find exception and view is " + this);
            throw e;
        }
    }
}
