/*
 * Plain holder for ListView rows, stored in the row view's tag by BaseListAdapter, caching child
 * views by id and offering chainable text and visibility setters.
 */
package com.module.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.zhy.autolayout.utils.AutoUtils

class ListItemViewHolder constructor(val itemView: View) {
    private val views: SparseArray<View> = SparseArray()

    /**
     * Set by BaseListAdapter.getView to the row currently being bound.
     */
    var position = 0

    init {
        // Unlike CommonViewHolder, this always calls AutoUtils.auto.
        AutoUtils.auto(itemView)
    }

    fun <T> findView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setText(id: Int, text: String?): ListItemViewHolder {
        val tv = findView<TextView>(id)
        // Null text shows as empty.
        tv.text = text ?: ""
        return this
    }

    fun setVisible(id: Int, visible: Boolean): ListItemViewHolder {
        val v = findView<View>(id)
        v.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
}
