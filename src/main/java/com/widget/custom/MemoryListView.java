package com.widget.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.widget.custom.adapter.BaseAdapterImpl;

/**
 * A ListView that keeps its selected row while focus is elsewhere and returns to it when focus
 * comes back. A BaseAdapterImpl adapter is told the selected row, and the kept row while the list
 * is unfocused (-1 while focused).
 */
public class MemoryListView extends ListView {
    private int memoryPosition = -1;
    private int forcePosition = -1;

    public MemoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            if (forcePosition >= 0) {
                setSelectionTriggerItemSelect(forcePosition);
                forcePosition = -1;
            } else if (memoryPosition >= 0 && memoryPosition < getCount()) {
                setSelection(memoryPosition);
            }
            notifyAdapter(getSelectedItemPosition(), -1);
        } else {
            memoryPosition = getSelectedItemPosition();
            notifyAdapter(memoryPosition, memoryPosition);
        }
    }

    /**
     * The next time focus comes in (with the given key), the row is selected instead of the kept
     * one, and the item-selected listener told.
     */
    public void setForceSelectWhenGetFocus(int position, int keyCode) {
        forcePosition = position;
    }

    /** Selects the row and tells the item-selected listener, as a key press would. */
    public void setSelectionTriggerItemSelect(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        setSelection(position);
        memoryPosition = position;
        notifyAdapter(position, hasFocus() ? -1 : position);
        AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            View view = getChildAt(position - getFirstVisiblePosition());
            listener.onItemSelected(this, view, position, getItemIdAtPosition(position));
        }
    }

    private void notifyAdapter(int select, int second) {
        if (getAdapter() instanceof BaseAdapterImpl) {
            BaseAdapterImpl adapter = (BaseAdapterImpl) getAdapter();
            adapter.setSelectPosition(select);
            adapter.setSecondPosition(second);
        }
    }
}
