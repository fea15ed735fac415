/*
 * ListView adapter base that inflates one layout per row and leaves binding to subclasses through
 * convert. getView reuses a recycled row's ListItemViewHolder from its view tag, or inflates a row
 * and tags it, then hands the holder and datas[position] to convert. items and getDataList expose
 * the same backing list, so changes made through them show only after a notify.
 */
package com.module.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * 提供列表数据的公用Adapter
 */
abstract class BaseListAdapter<T>(private val layoutId: Int, val datas: MutableList<T> = mutableListOf()) : BaseAdapter() {
    protected var context: Context? = null
        private set
    val items: MutableList<T> get() = datas

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (context == null) context = parent?.context

        val holder: ListItemViewHolder
        if (convertView != null) {
            holder = convertView.tag as ListItemViewHolder
        } else {
            val v = LayoutInflater.from(context!!).inflate(layoutId, parent, false)
            holder = ListItemViewHolder(v)
            v.tag = holder
        }
        holder.position = position
        convert(holder, datas[position])
        return holder.itemView
    }

    abstract fun convert(holder: ListItemViewHolder, item: T)

    override fun getItem(position: Int): T {
        return datas[position]
    }

    override fun getCount(): Int {
        return datas.size
    }

    fun clearDatas() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun setDatas(datas: List<T>?) {
        // Equal contents are left untouched, which also keeps a call with this same list from
        // clearing it before copying; a notify is still sent either way.
        if (this.datas != datas) {
            this.datas.clear()
            if (datas != null) {
                this.datas.addAll(datas)
            }
        }
        notifyDataSetChanged()
    }

    fun getDataList(): MutableList<T> {
        return datas
    }
}
