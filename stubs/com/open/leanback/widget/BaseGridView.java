// Stand-in for a leanback copy's BaseGridView: a RecyclerView that keeps a selected position, follows focus, tells listeners and lets a listener intercept keys and touches.
package com.open.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BaseGridView extends RecyclerView {
    /** Sees key events before the grid. */
    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    public interface OnTouchInterceptListener {
        boolean onInterceptTouchEvent(MotionEvent event);
    }

    /** Told when the selection reaches the last line. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Scroll state: onScrollStopped() when it stops, onScrollStarted() when it starts moving, onScrolled() on each step. */
    public abstract static class OnScrollChangeListener {
        public abstract void onScrollStopped();

        public abstract void onScrollStarted();

        public abstract void onScrolled();
    }

    final GridLayoutManager layout;
    private int selected;
    private int dispatched = NO_POSITION;
    private boolean focusPending;
    private int horizontalSpacing, verticalSpacing;
    private OnChildSelectedListener childSelectedListener;
    private OnChildViewHolderSelectedListener holderSelectedListener;
    private OnKeyInterceptListener keyInterceptListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollChangeListener scrollChangeListener;
    private OnTouchInterceptListener touchInterceptListener;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dispatched = NO_POSITION;
        }
    };

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layout = new GridLayoutManager(context, 1, RecyclerView.VERTICAL);
        setLayoutManager(layout);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        int[] ids = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing};
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        a.recycle();
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == NO_POSITION) return;
                boolean vertical = isVertical();
                int span = spanCount(), lane = pos % span;
                int along = vertical ? verticalSpacing : horizontalSpacing, across = vertical ? horizontalSpacing : verticalSpacing;
                // a gap before every line but the first; across the lines the gap is shared by neighbours
                int before = pos >= span ? along : 0;
                int start = lane * across / span, end = across - (lane + 1) * across / span;
                if (vertical) out.set(start, before, end, 0);
                else out.set(before, start, 0, end);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (scrollChangeListener == null) return;
                if (state == SCROLL_STATE_IDLE) scrollChangeListener.onScrollStopped();
                else scrollChangeListener.onScrollStarted();
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollChangeListener != null) scrollChangeListener.onScrolled();
                afterMove();
            }
        });
    }

    private boolean isVertical() {
        LayoutManager lm = getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == VERTICAL;
    }

    private int spanCount() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof androidx.recyclerview.widget.GridLayoutManager
                ? ((androidx.recyclerview.widget.GridLayoutManager) lm).getSpanCount() : 1;
    }

    private int itemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int position) {
        select(position, false);
    }

    public void setSelectedPositionSmooth(int position) {
        select(position, true);
    }

    private void select(int position, boolean smooth) {
        if (position < 0) return;
        selected = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && hasFocus() && holder.itemView.requestFocus()) return;
        focusPending = hasFocus();
        if (focusPending && !isFocused()) {
            // the grid holds the focus itself while the focused child scrolls away, so it does not leave the grid
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            requestFocus();
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }
        if (smooth) smoothScrollToPosition(position);
        else scrollToPosition(position);
        dispatchSelected();
    }

    /** After a layout or a scroll step: focus a pending selection and tell listeners once its view is there. */
    private void afterMove() {
        int count = itemCount();
        if (count > 0 && selected >= count) selected = count - 1;
        if (focusPending) {
            ViewHolder holder = findViewHolderForAdapterPosition(selected);
            if (holder != null) {
                focusPending = false;
                if (hasFocus()) holder.itemView.requestFocus();
            }
        }
        dispatchSelected();
    }

    private void dispatchSelected() {
        if (dispatched == selected) return;
        ViewHolder holder = findViewHolderForAdapterPosition(selected);
        if (holder == null) return;
        dispatched = selected;
        if (childSelectedListener != null) {
            childSelectedListener.onChildSelected(this, holder.itemView, selected, holder.getItemId());
        }
        if (holderSelectedListener != null) holderSelectedListener.onChildViewHolderSelected(this, holder, selected, 0);
        int span = spanCount();
        if (loadMoreListener != null && selected / span == (itemCount() - 1) / span) loadMoreListener.onLoadMore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        afterMove();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int pos = getChildAdapterPosition(child);
        if (pos != NO_POSITION) {
            focusPending = false;
            selected = pos;
            dispatchSelected();
        }
    }

    /** Focus coming in from outside goes to the selected child. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        ViewHolder holder = findViewHolderForAdapterPosition(selected);
        if (holder != null && holder.itemView.requestFocus(direction)) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus()) {
            ViewHolder holder = findViewHolderForAdapterPosition(selected);
            if (holder != null) {
                int before = views.size();
                holder.itemView.addFocusables(views, direction, focusableMode);
                if (views.size() > before) return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyInterceptListener != null && keyInterceptListener.onInterceptKeyEvent(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptListener != null && touchInterceptListener.onInterceptTouchEvent(event)) return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(dataObserver);
        dispatched = NO_POSITION;
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        childSelectedListener = listener;
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        holderSelectedListener = listener;
    }

    public void setOnKeyInterceptListener(OnKeyInterceptListener listener) {
        keyInterceptListener = listener;
    }

    public void setOnTouchInterceptListener(OnTouchInterceptListener listener) {
        touchInterceptListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        invalidateItemDecorations();
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        invalidateItemDecorations();
    }

    public int getFocusScrollStrategy() {
        return layout.getFocusScrollStrategy();
    }

    public void setFocusScrollStrategy(int strategy) {
        layout.setFocusScrollStrategy(strategy);
    }

    public void setWindowAlignmentOffsetPercent(float percent) {
        layout.windowAlignmentOffsetPercent = percent;
    }
}
