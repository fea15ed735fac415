/*
 * Drives a tab strip for key and focus navigation. Each tab shows a cached image title when
 * TabIconCache returns one, and otherwise a default icon or plain text. updateTabs replaces the
 * list, and the tab at selectedPosition looks selected only while hasSelection is true. Focus
 * handlers share that state across holders: gaining focus clears hasSelection, moves
 * selectedPosition, and bolds and animates a text title, while losing focus restores the padding
 * and style. Focus changes and clicks are forwarded by position to the OnTabListener.
 */
package com.module.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.bean.TabBean
import com.module.util.TabIconCache
import me.jessyan.autosize.utils.AutoSizeUtils

class TabAdapter(private val context: Context) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    private val tabTitles = ArrayList<TabBean>()
    private var tabListener: OnTabListener? = null
    /**
     * Setting this triggers no rebind, so a change only shows on the next bind or focus loss.
     */
    private var hasSelection: Boolean = false
    private var selectedPosition: Int = 0
    /**
     * Reflects only the most recently bound tab, since every bindTabTitle call overwrites it.
     */
    private var imageLoaded = false

    fun updateTabs(tabs: ArrayList<TabBean>) {
        tabTitles.clear()
        tabTitles.addAll(tabs)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setHasSelection(hasSelection: Boolean) {
        this.hasSelection = hasSelection
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tab_recyclerview, viewGroup, false)
        return TabViewHolder(this, view)
    }

    override fun getItemCount(): Int = tabTitles.size

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.tabItemLayout.setBackgroundResource(R.drawable.selector_home_navigation)
        val layoutParams = holder.titleLayout.layoutParams
        // Gaining focus pins the title width in pixels, so a recycled holder is reset to wrap
        // content here before rebinding.
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.titleLayout.layoutParams = layoutParams
        }
        val tab = tabTitles[position]
        if (!bindTabTitle(holder, tab.titleStr)) {
            // -1 means there is no default icon, so the plain title text is shown.
            if (tab.defaultIconResId != -1) {
                holder.titleText.visibility = View.GONE
                holder.titleImage.visibility = View.VISIBLE
                // Clears whatever drawable the recycled holder showed, such as a cached tab image,
                // before the resource is set.
                holder.titleImage.setImageDrawable(null)
                holder.titleImage.setImageResource(tab.defaultIconResId)
            } else {
                holder.titleText.visibility = View.VISIBLE
                holder.titleImage.visibility = View.GONE
                holder.titleText.text = tab.titleStr
            }
        }
        holder.itemView.isSelected = hasSelection && selectedPosition == position
        holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            tabListener?.onTabFocusChange(position, hasFocus)
            if (hasFocus) {
                hasSelection = false
                selectedPosition = position
                view.isSelected = false

                if (holder.titleImage.visibility == View.VISIBLE)
                    holder.titleImage.isSelected = true

                if (holder.titleText.visibility == View.VISIBLE) {
                    // The width is read before the padding drops to 13dp and is then pinned, so
                    // the tab keeps its size while the bold, animated text gets the wider inner
                    // area.
                    val width = holder.titleLayout.width
                    val padding = AutoSizeUtils.dp2px(context, 13f)
                    holder.titleLayout.setPadding(padding, 0, padding, 0)
                    val param = holder.titleLayout.layoutParams
                    param.width = width
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.titleLayout.layoutParams = param
                    holder.titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.titleText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.home_scale_anim))
                }
            } else {
                if (holder.titleText.visibility == View.VISIBLE) {
                    val padding = AutoSizeUtils.dp2px(context, 27f)
                    holder.titleLayout.setPadding(padding, 0, padding, 0)
                    holder.titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    holder.titleText.clearAnimation()
                }

                // Gaining focus cleared hasSelection, so this stays false unless
                // setHasSelection(true) was called since then.
                view.isSelected = hasSelection && selectedPosition == position

                if (holder.titleImage.visibility == View.VISIBLE)
                    holder.titleImage.isSelected = view.isSelected

            }
        }
        if (position == itemCount - 1) {
            // 最后一项拦截向右按键
            holder.itemView.setOnKeyListener { _, keyCode, event ->
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        } else {
            // Clears a key listener left behind by a holder that was the last item before being
            // recycled.
            holder.itemView.setOnKeyListener(null)
        }
        holder.itemView.setOnClickListener { tabListener?.onTabClick(position) }
    }

    /**
     * Returns true after showing a cached image title, and false after switching the holder to
     * text so the caller can choose an icon or text.
     */
    private fun bindTabTitle(holder: TabViewHolder, title: String): Boolean {
        val tabDrawable = TabIconCache.getTabDrawable(context, title)
        if (tabDrawable == null) {
            holder.titleText.visibility = View.VISIBLE
            holder.titleImage.visibility = View.GONE
            val imageLayoutParams = holder.titleImage.layoutParams
            imageLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.titleImage.layoutParams = imageLayoutParams
            imageLoaded = false
            return false
        }

        holder.titleText.visibility = View.GONE
        holder.titleImage.visibility = View.VISIBLE
        val drawableWidth = tabDrawable.getSelectDrawable().intrinsicWidth
        // Scales the image to a 45dp height while keeping its aspect ratio, using integer
        // division: if 45dp is 60px, a 90x45 drawable gives 60 * 90 / 45 = 120px.
        val targetWidth = AutoSizeUtils.dp2px(context, 45f) * drawableWidth / tabDrawable.getSelectDrawable().intrinsicHeight
        val imageLayoutParams = holder.titleImage.layoutParams
        imageLayoutParams.width = targetWidth
        holder.titleImage.layoutParams = imageLayoutParams
        holder.titleImage.setImageDrawable(tabDrawable)
        imageLoaded = true
        return true
    }

    fun isImageLoaded(): Boolean = imageLoaded

    fun setOnTabListener(tabListener: OnTabListener) {
        this.tabListener = tabListener
    }

    class TabViewHolder(val adapter: TabAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tabItemLayout: FrameLayout = itemView.findViewById(R.id.mRlTabItem)
        val titleLayout: FrameLayout = itemView.findViewById(R.id.mRlTitle)
        val titleText: TextView = itemView.findViewById(R.id.mTextTitle)
        val titleImage: ImageView = itemView.findViewById(R.id.mIvTitle)
    }

    interface OnTabListener {
        fun onTabFocusChange(position: Int, hasFocus: Boolean)

        fun onTabClick(position: Int)
    }

}
