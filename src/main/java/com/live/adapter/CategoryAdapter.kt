/*
 * Backs a list of category entries: setChildColumns fills the rows, and getView inflates or
 * recycles each row. A row shows either the drawable that the image map holds for the entry's id
 * or the entry's title text, plus a lock mark for restricted entries. setIconsVisible and
 * setImageMap change state that every row reads, so each one calls notifyDataSetChanged to redraw
 * all rows. The view holder is kept in the row's tag, so recycled rows skip the findViewById
 * lookups.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.R
import com.live.display.getChildColumnTitle
import com.module.view.FixGifImageView
import com.module.view.SelectorDrawable
import com.rentarex.result.ChildColumn
import com.widget.custom.adapter.BaseAdapterImpl

// 分类列表
class CategoryAdapter(private val context: Context) : BaseAdapter(), BaseAdapterImpl {

    /**
     * Holds the rows in display order, and positions passed to getView and getItem index straight
     * into it.
     */
    private val childColumnList = ArrayList<ChildColumn>()

    // ID为key，图片为value
    private var imageMap: HashMap<Int, SelectorDrawable>? = null

    /**
     * When false, every row hides its root layout with GONE, so rows collapse instead of leaving
     * blank space.
     */
    private var iconsVisible = true

    private var selectedPosition = -1


    override fun getCount(): Int {
        return childColumnList.size
    }

    override fun getItem(position: Int): ChildColumn {
        return childColumnList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View?
        val holder: CategoryViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.layout_tab_category_item,
                parent,
                false
            )
            holder = CategoryViewHolder(this, view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view carries the CategoryViewHolder that was stored in its tag when it
            // was first inflated, so the cast holds as long as this adapter is the only one
            // producing these rows.
            holder = convertView.tag as CategoryViewHolder
        }
        val childColumn = childColumnList[position]

        if (iconsVisible) {
            holder.layout.visibility = View.VISIBLE
        } else {
            holder.layout.visibility = View.GONE
        }

        // An entry whose id is a key in the map shows the image and hides its title. For example,
        // with map keys {3, 5}, an entry with id 5 shows its drawable and an entry with id 4 shows
        // its title text.
        if (imageMap != null && imageMap!!.containsKey((childColumn.id))) {
            holder.imageView.visibility = View.VISIBLE
            holder.nameView.visibility = View.GONE
            holder.imageView.setImageDrawable((imageMap!![childColumn.id]))
        } else {
            holder.imageView.visibility = View.GONE
            holder.nameView.visibility = View.VISIBLE
            holder.nameView.text = getChildColumnTitle(childColumn)
        }

        if (childColumn.restricted == "1") {
            holder.lockView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the lock's space reserved, so row contents stay aligned whether or
            // not the entry is locked.
            holder.lockView.visibility = View.INVISIBLE
        }

        return view!!

    }

    // 显示和隐藏分类项
    fun setIconsVisible(visible: Boolean) {
        iconsVisible = visible
        notifyDataSetChanged()
    }

    // 更新分类
    fun setChildColumns(liveColumnList: ArrayList<ChildColumn>) {
        childColumnList.clear()
        // removeAt(0) needs a non-empty input: an empty list makes it throw
        // IndexOutOfBoundsException, and a one-element list leaves the adapter with no rows.
        childColumnList.addAll(liveColumnList)
        // 去除第一项
        childColumnList.removeAt(0)
        notifyDataSetChanged()
    }

    // 图片map
    fun setImageMap(map: HashMap<Int, SelectorDrawable>) {
        this.imageMap = null
        this.imageMap = map
        notifyDataSetChanged()
    }

    override fun setSelectPosition(position: Int) {

    }

    override fun setSecondPosition(position: Int) {

    }

    class CategoryViewHolder(val adapter: CategoryAdapter, view: View) {
        val layout = view.findViewById<View>(R.id.mRlCategoryItem) as RelativeLayout
        val nameView = view.findViewById<View>(R.id.mTvCategoryName) as TextView
        val imageView = view.findViewById<View>(R.id.mIvDrawable) as FixGifImageView
        val lockView = view.findViewById<View>(R.id.mIvLock) as ImageView
    }
}
