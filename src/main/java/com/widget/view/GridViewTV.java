package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 选中项最后绘制（置于最上层）的 GridView
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GridViewTV extends GridView{
    public GridViewTV(Context context) {
        this(context, null);
    }

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();// 根据焦点状态判断：无焦点时视为触摸模式
    }

    private void init(Context context, AttributeSet attrs) {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The selected child and the last child swap slots, so the selected item draws on top. For
        // example, with first 4, selected 6 and 8 children, drawingPosition 2 returns 7 and
        // drawingPosition 7 returns 2.
        if (getSelectedItemPosition() != -1){
            if (getFirstVisiblePosition() + drawingPosition == getSelectedItemPosition()) {
                return childCount - 1;
            } else if (drawingPosition == childCount - 1) {
                return getSelectedItemPosition() - getFirstVisiblePosition();
            }
        }

        return drawingPosition;
    }

    public void setDefualtSelect(int index) {
        // This leaves touch mode and takes focus first, so the selection that follows is kept as a
        // focused selection.
        requestFocusFromTouch();
        setSelection(index);
    }
}
