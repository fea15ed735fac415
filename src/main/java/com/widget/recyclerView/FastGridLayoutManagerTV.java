/*
 * Redirects the grid's fallback focus to the adapter position one grid step away from the focused
 * item. onFocusSearchFailed defers to the parent first. It then gets a target position from
 * getNextViewPos, which takes a step size from calcOffsetToNextView and checks it with hitBorder.
 * A step past the grid's edge keeps the current position.
 */
package com.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 本类用于解决Recycler View默认焦点移动逻辑缺陷的问题
 */
public class FastGridLayoutManagerTV extends GridLayoutManagerTV {

    public FastGridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FastGridLayoutManagerTV(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FastGridLayoutManagerTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /******************下面的函数解决Recycler View 默认焦点移动逻辑的缺陷******************/
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent's result only gates the rest: null means no fallback view, and a non-null
        // view is discarded in favour of the computed position.
        if (super.onFocusSearchFailed(focused, direction, recycler, state) == null) {
            return null;
        }

        int curPos = getPosition(focused);
        int nextPos = getNextViewPos(curPos, direction);
        // findViewByPosition returns only views that are currently laid out, so a target position
        // that is off screen yields null.
        return findViewByPosition(nextPos);
    }

    /**
     * 根据当前焦点位置，和焦点移动方向，求出下一个焦点位置
     *
     * @param curPos    当前焦点位置
     * @param direction 要移动的方向
     */
    protected int getNextViewPos(int curPos, int direction) {
        int offset = calcOffsetToNextView(direction);
        if (hitBorder(curPos, offset)) {
            return curPos;
        } else {
            return curPos + offset;
        }
    }

    /**
     * 根据焦点移动的方向计算应该要跳跃几个元素
     */
    protected int calcOffsetToNextView(int direction) {
        // A direction other than the four arrows, or an orientation other than VERTICAL or
        // HORIZONTAL, leaves offset 0, so getNextViewPos returns curPos.
        int offset = 0;
        int spanCnt = getSpanCount();

        // Vertical grids hold spanCnt items per row, so left and right step by 1 and up and down
        // step by a whole row; with spanCnt 4, FOCUS_DOWN gives +4.
        if (getOrientation() == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                offset = -1;
            } else if (direction == View.FOCUS_UP) {
                offset = -spanCnt;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = 1;
            } else if (direction == View.FOCUS_DOWN) {
                offset = spanCnt;
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (direction == View.FOCUS_LEFT) {
                offset = -spanCnt;
            } else if (direction == View.FOCUS_UP) {
                offset = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = spanCnt;
            } else if (direction == View.FOCUS_DOWN) {
                offset = 1;
            }
        }
        return offset;
    }

    private boolean hitBorder(int curPos, int offset) {
        int spanCnt = getSpanCount();
        // A step of 1 must keep the column curPos % spanCnt within [0, spanCnt); with spanCnt 4,
        // position 7 is in column 3, and 3 + 1 = 4 is blocked.
        if (Math.abs(offset) == 1) {
            // 沿着GridView的主方向移动（水平滑动/垂直滑动）
            if ((curPos % spanCnt + offset) < 0 || (curPos % spanCnt + offset) >= spanCnt) {
                return true;
            }
        } else {
            // 沿着GridView的非主方向移动（水平滑动/垂直滑动）
            if ((curPos + offset) < 0 || (curPos + offset) >= getItemCount()) {
                // Row-sized steps only have to land within [0, getItemCount()); position 2 moving
                // up by 4 gives -2, so it is blocked.
                return true;
            }
        }
        return false;
    }
}
