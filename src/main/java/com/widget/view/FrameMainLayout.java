/*
 * AutoFrameLayout that enables custom child drawing order and routes both bringChildToFront and
 * getChildDrawingOrder through one WidgetTvViewBring helper, so the two stay consistent.
 */
package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;

public class FrameMainLayout extends AutoFrameLayout {

    WidgetTvViewBring mWidgetTvViewBring;

    public FrameMainLayout(Context context) {
        super(context);
        init(context);
    }

    public FrameMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 视图重新排序有效
        setChildrenDrawingOrderEnabled(true);
        // Created once per layout with this parent and reused for every front request and
        // draw-order query.
        mWidgetTvViewBring = new WidgetTvViewBring(this);
    }
    @Override
    public void bringChildToFront(View child) {
        mWidgetTvViewBring.bringChildToFront(this, child);
    }

    /**
     * The framework calls this while drawing because child drawing order is enabled in init.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return mWidgetTvViewBring.getChildDrawingOrder(childCount, drawingPosition);
    }
}
