/*
 * Binds category entries into a recycler list, showing each entry either as a cached selector
 * drawable or as its localized name text. Which one is shown depends only on whether the entry's
 * id is a key in the icon cache. Replacing that cache rebinds every row, so rows already on screen
 * switch between text and icon. Each bound row gets a focus listener, which marks the row selected
 * and reports its adapter position, and a touch listener, which reports the position when a touch
 * ends.
 */
package com.prinolix.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.common.utils.device.LanguageUtils
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.view.FixGifImageView
import com.module.view.SelectorDrawable
import com.rentarex.result.ChildColumn
import com.prinolix.R
import java.util.HashMap

class CategoryAdapter : BaseRecyclerAdapter<ChildColumn>(R.layout.layout_item_vod_category) {

    private var focusListener: ((Int, Boolean) -> Unit)? = null
    private var touchListener: ((Int) -> Unit)? = null
    private var iconCache: HashMap<Int, SelectorDrawable>? = null

    fun setTouchListener(listener: ((Int) -> Unit)?) {
        touchListener = listener
    }

    /**
     * Clearing and then assigning leaves the new map in place. The full rebind afterwards is what
     * makes visible rows pick up icons for the new keys.
     */
    fun setIconCache(cache: HashMap<Int, SelectorDrawable>) {
        iconCache = null
        iconCache = cache
        notifyDataSetChanged()
    }

    override fun convert(holder: CommonViewHolder, item: ChildColumn) {
        // The mutable property is copied into a local so the null check and the two lookups below
        // all use the same map.
        val cache = iconCache
        // For example, an item with id 5 in the cache hides the text and shows the drawable;
        // otherwise the text comes from pickLocalized over name and alias. Both branches set both
        // views' visibility because a recycled holder may still carry the other branch's state.
        if (cache != null && cache.containsKey(item.id)) {
            (holder.findView(R.id.mTextName) as TextView).visibility = View.GONE
            val iconView = holder.findView(R.id.mIvDrawable) as FixGifImageView
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(cache.get(item.id))
        } else {
            (holder.findView(R.id.mTextName) as TextView).visibility = View.VISIBLE
            (holder.findView(R.id.mIvDrawable) as FixGifImageView).visibility = View.GONE
            (holder.findView(R.id.mTextName) as TextView).text = LanguageUtils.pickLocalized(item.name, item.alias)
        }

        holder.itemView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            handleFocus(holder, view, hasFocus)
        }

        holder.itemView.setOnTouchListener { view: View, event: MotionEvent ->
            handleTouch(holder, view, event)
        }
    }

    private fun handleFocus(holder: CommonViewHolder, view: View, hasFocus: Boolean) {
        view.isSelected = hasFocus
        focusListener?.invoke(holder.getAdapterPosition(), hasFocus)
    }

    /**
     * Returns true for every event, so the row consumes all touches. Only ACTION_UP invokes the
     * callback, which means a press-and-release fires it once rather than on down or move.
     */
    fun handleTouch(holder: CommonViewHolder, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            touchListener?.invoke(holder.getAdapterPosition())
        }
        return true
    }
}
