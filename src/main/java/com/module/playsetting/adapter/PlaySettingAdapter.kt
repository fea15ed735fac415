/*
 * Feeds a list of ViewTypeProvider items to a RecyclerView. Each item picks its own row type, and
 * ViewHolderFactory builds the matching holder for that type and the current display type. Each
 * bound holder gets its item and a listener that forwards its (position, type) pairs to the single
 * listener set on this adapter.
 */
package com.module.playsetting.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.playsetting.factory.ViewHolderFactory
import com.module.playsetting.holder.BaseHolder
import com.module.playsetting.model.ViewTypeProvider

class PlaySettingAdapter(private val dataList: ArrayList<ViewTypeProvider>) : RecyclerView.Adapter<BaseHolder>() {

    private lateinit var context: Context
    private var selectListener: ((Int, Int) -> Unit)? = null
    /**
     * Read only when a holder is created, so setDisplayType must come before rows are laid out;
     * holders that already exist keep the display type they were built with.
     */
    private var displayType: Int = 1

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        return ViewHolderFactory.createViewHolder(parent, viewType, displayType)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = dataList[position]
        holder.bind(item)
        holder.setListener { position, type ->
            selectListener?.invoke(position, type)
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].getViewType()

    fun setSelectListener(selectListener: ((Int, Int) -> Unit)) {
        this.selectListener = selectListener
    }

    fun setDisplayType(type: Int) {
        this.displayType = type
    }
}
