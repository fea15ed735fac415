package com.prinolix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * 焦点列表：选中某行时同时通知 OnItemSelectedListener，即使列表此时没有焦点。
 */
class MainFocusListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    fun setSelectionTriggerItemSelect(position: Int) {
        setSelection(position)
        onItemSelectedListener?.onItemSelected(this, selectedView, position, getItemIdAtPosition(position))
    }
}
