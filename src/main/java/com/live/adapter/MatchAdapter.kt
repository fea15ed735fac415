/*
 * Shows match categories with a logo and a name, and attaches focus, key and click listeners on
 * every bind that report through three optional callbacks. Gaining focus normally calls
 * onItemSelected. Setting pendingSkip first lets focus move without that callback, and the row
 * being left keeps a selected look.
 */
package com.live.adapter

import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.PosterLoader
import com.rentarex.result.ShelveMatch

/**
 * 赛事分类 Adapter
 */
class MatchAdapter : BaseRecyclerAdapter<ShelveMatch>(R.layout.item_match_category) {

    // 为 true 时, 下一次获焦不触发 onItemSelected, 只切换选中样式; 获焦后复位
    var pendingSkip: Boolean = false

    /**
     * Each callback receives the bean captured when the row was last bound.
     */
    var onItemSelected: ((ShelveMatch) -> Unit)? = null
    var onItemClick: ((ShelveMatch) -> Unit)? = null
    var onRightKey: (() -> Boolean)? = null

    override fun convert(holder: CommonViewHolder, bean: ShelveMatch) {
        val ivLogo = holder.findView<ImageView>(R.id.mIvMatchLogo)
        val logoUrl = bean.logo ?: ""
        PosterLoader.loadIntoImageView(context, logoUrl, ivLogo, R.drawable.ic_match_logo_default)
        holder.setText2(R.id.tvName, bean.matchName)

        // The listeners are replaced on every bind, so a recycled holder reports its current bean
        // rather than an older one.
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val tvName = holder.findView<TextView>(R.id.tvName)
            tvName.isSelected = hasFocus
            if (hasFocus) {
                // pendingSkip is cleared after any focus gain, so it suppresses at most one
                // callback. On focus loss while it is set, the row stays selected and its name is
                // disabled.
                if (pendingSkip) { holder.itemView.isSelected=false; tvName.isSelected=true; tvName.isEnabled=true } else onItemSelected?.invoke(bean)
                pendingSkip = false
            } else if (pendingSkip) { holder.itemView.isSelected=true; tvName.isSelected=false; tvName.isEnabled=false }
        }
        // 右键按下时交给 onRightKey 决定是否消费
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) onRightKey?.invoke() ?: false else false
        }
        // The key listener above consumes DPAD_RIGHT down only when onRightKey returns true. Other
        // keys, or an unset callback, fall through to default handling.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(bean)
        }
    }

}
