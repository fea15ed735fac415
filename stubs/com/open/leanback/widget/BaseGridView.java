// Stand-in for a leanback copy's BaseGridView under its own name: a_2 plus the touch interception and the listener types named here.
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseGridView extends a_2 {
    public interface OnKeyInterceptListener extends a_3 {
    }

    public interface OnTouchInterceptListener {
        boolean onInterceptTouchEvent(MotionEvent event);
    }

    public abstract static class d extends a_2.d {
    }

    private OnTouchInterceptListener touchInterceptListener;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInterceptListener(OnTouchInterceptListener listener) {
        touchInterceptListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptListener != null && touchInterceptListener.onInterceptTouchEvent(event)) return true;
        return super.dispatchTouchEvent(event);
    }
}
