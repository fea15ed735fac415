/*
 * RecyclerView holder that caches child views by id and offers chainable setters for text,
 * background, visibility and clicks. Each setter looks its view up through findView and returns
 * the holder, so calls can be chained inside convert.
 */
package com.module.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zhy.autolayout.utils.AutoUtils

class CommonViewHolder constructor(itemView: View, autoLayout: Boolean) : RecyclerView.ViewHolder(itemView) {
    private val views: SparseArray<View> = SparseArray()

    init {
        // AutoUtils.auto is called only when autoLayout is true.
        if (autoLayout) {
            AutoUtils.auto(itemView)
        }
    }

    fun <T> findView(id: Int): T {
        // An id not yet cached is looked up in itemView once and stored; later calls read the
        // SparseArray.
        var view: View? = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun <T> getView(id: Int): T = findView(id)

    fun setText2(id: Int, text: String?): CommonViewHolder {
        val tv = findView<TextView>(id)
        // A null text is shown as an empty string.
        tv.text = text ?: ""
        return this
    }

    fun setBackgroundColor2(id: Int, color: Int): CommonViewHolder {
        val v = findView<View>(id)
        v.setBackgroundColor(color)
        return this
    }

    fun setVisible(id: Int, visible: Boolean): CommonViewHolder {
        val v = findView<View>(id)
        // false uses GONE, so the view takes no layout space.
        v.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setVisibility2(id: Int, visibility: Int): CommonViewHolder {
        val v = findView<View>(id)
        v.visibility = visibility
        return this
    }

    fun setOnClickListener2(id: Int, listener: View.OnClickListener): CommonViewHolder {
        val v = findView<View>(id)
        v.setOnClickListener(listener)
        return this
    }
}
