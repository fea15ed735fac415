/*
 * Holds a spacer row's view, with no data to bind.
 */
package com.live.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 占位布局无需绑定数据，保持空实现即可
}
