/*
 * Holds a row's icon, title and free-list grid views, found once by id when the holder is built,
 * so binding code can reuse them without looking them up again.
 */
package com.main.freearea

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.main.R
import com.open.leanback.widget.BaseGridView

class FreeAreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 图标
    val iconImage: ImageView = itemView.findViewById(R.id.mImageIcon)
    // 标题
    val titleText: TextView = itemView.findViewById(R.id.mTitleText)
    // 免费区
    val freeList: BaseGridView = itemView.findViewById(R.id.mRvFreeList)
}
