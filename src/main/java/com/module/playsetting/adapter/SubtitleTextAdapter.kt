/*
 * Shows plain text rows with no checked state: when a row gains focus its title is marked as
 * selected, and a click passes the row's position to a listener if one has been set.
 */
package com.module.playsetting.adapter

import android.view.View
import android.widget.TextView
import com.module.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder

class SubtitleTextAdapter : BaseRecyclerAdapter<String>(R.layout.layout_type_adapter_subtitle) {

    private var clickListener: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: String) {
        val mTvTitle = holder.findView<TextView>(R.id.mTvTitle)
        mTvTitle.text = bean
        // Each bind sets a new listener that replaces the old one, so a recycled row updates the
        // title it currently shows.
        holder.itemView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                applySelection(mTvTitle, v, hasFocus)
            }
        })
        holder.itemView.setOnClickListener {
            onItemClick(holder)
        }
    }

    private fun applySelection(
        mTvTitle: TextView,
        v: View,
        hasFocus: Boolean,
    ) {
        mTvTitle.isSelected = hasFocus
    }

    private fun onItemClick(holder: CommonViewHolder) {
        // Until setClickListener has been called, clicks are ignored.
        clickListener?.invoke(holder.position)
    }

    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }
}
