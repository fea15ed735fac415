/*
 * Holds a single title row: its layout is scaled through AutoUtils when created, and bind writes a
 * TitleItem's title into the row's text view.
 */
package com.prinolix.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinolix.R
import com.prinolix.playsetting.TitleItem
import com.zhy.autolayout.utils.AutoUtils

internal class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        AutoUtils.auto(itemView)
    }

    private val titleView: TextView = itemView.findViewById(R.id.tvTitle)

    fun bind(item: TitleItem) {
        titleView.text = item.title
    }
}
