package com.widget.custom.adapter

/** An adapter of a MemoryListView: told the selected row and the row kept while focus is away. */
interface BaseAdapterImpl {
    fun setSelectPosition(position: Int)

    fun setSecondPosition(position: Int)
}
