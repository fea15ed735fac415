package com.module.playsetting.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.module.playsetting.model.ViewTypeProvider
import com.zhy.autolayout.utils.AutoUtils

/**
 * The base init runs before subclass property initializers, so the root view goes through
 * AutoUtils.autoSize before any findViewById.
 */
abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        AutoUtils.autoSize(itemView)
    }

    abstract fun bind(itemData: ViewTypeProvider)

    abstract fun setExpanded(expand: Boolean)

    abstract fun updateTextStyle(isFocused: Boolean)

    abstract fun setListener(listener: (position: Int, type: Int) -> Unit)
}
