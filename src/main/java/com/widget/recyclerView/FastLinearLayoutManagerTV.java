/*
 * Applies the grid manager's focus fallback to a single-line list. onFocusSearchFailed defers to
 * the parent, and when that returns a view it passes the focused position through getNextViewPos.
 * That method combines the step from calcOffsetToNextView with the check in hitBorder. It then
 * returns the laid-out view at the resulting position, or null when findViewByPosition finds none.
 */
package com.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 本类用于解决Recycler View 默认焦点移动逻辑的缺陷
 */
public class FastLinearLayoutManagerTV extends LinearLayoutManagerTV {

    public FastLinearLayoutManagerTV(Context context) {
        super(context);
    }

    public FastLinearLayoutManagerTV(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastLinearLayoutManagerTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /******************下面的函数解决Recycler View 默认焦点移动逻辑的缺陷******************/

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A null from the parent ends the search; a non-null view from it is ignored, and only the
        // computed position is used.
        if (super.onFocusSearchFailed(focused, direction, recycler, state) == null) {
            return null;
        }

        int curPos = getPosition(focused);
        int nextPos = getNextViewPos(curPos, direction);
        // findViewByPosition only finds attached views, so a target that has scrolled off screen
        // returns null.
        return findViewByPosition(nextPos);

    }

    /**
     * 根据当前focused的view组件，和焦点移动的方向，求出可以跳跃的位置
     *
     * @param curPos    当前焦点位置
     * @param direction 要移动的方向
     */
    protected int getNextViewPos(int curPos, int direction) {
        // The offset is 0 for any direction other than the four arrow directions.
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
        int offset = 0;

        // Both orientations use the same mapping: left and up become -1, right and down become +1,
        // and every other direction stays 0.
        if (getOrientation() == VERTICAL) {
            if (direction == View.FOCUS_LEFT) {
                offset = -1;
            } else if (direction == View.FOCUS_UP) {
                offset = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = 1;
            } else if (direction == View.FOCUS_DOWN) {
                offset = 1;
            }
        } else if (getOrientation() == HORIZONTAL) {

            if (direction == View.FOCUS_LEFT) {
                offset = -1;
            } else if (direction == View.FOCUS_UP) {
                offset = -1;
            } else if (direction == View.FOCUS_RIGHT) {
                offset = 1;
            } else if (direction == View.FOCUS_DOWN) {
                offset = 1;
            }
        }
        return offset;
    }

    /**
     * 求出offset之后，是否会越界
     */
    private boolean hitBorder(int curPos, int offset) {
        int spanCnt = 1;
        if (Math.abs(offset) == 1) {
            // 沿着主方向移动（水平滑动/垂直滑动）
            if ((curPos % spanCnt + offset) < 0 || (curPos % spanCnt + offset) >= spanCnt) {
                return true;
            }
        } else {
            // 沿着非主方向移动（水平滑动/垂直滑动）
            if ((curPos + offset) < 0 && (curPos + offset) >= spanCnt) {
                return true;
            }
        }
        return false;
    }

}
