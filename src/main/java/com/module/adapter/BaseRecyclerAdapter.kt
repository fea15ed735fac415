/*
 * RecyclerView adapter base that inflates one layout for every item into a CommonViewHolder and
 * leaves binding to subclasses through convert. getItemList and itemList return the backing list
 * itself. The add, insert, remove, clear and replace methods change that list in place and then
 * notify, while setItems swaps in the caller's list object. autoLayout is read only when a holder
 * is created, so changing it affects later holders only.
 */
package com.module.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentarex.rx.isListEmpty

abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, var datas: MutableList<T> = arrayListOf()) : RecyclerView.Adapter<CommonViewHolder>() {

    lateinit var mContext: Context

    protected val context: Context get() = mContext

    private var autoLayout = true

    fun setAutoLayout(autoLayout: Boolean) {
        this.autoLayout = autoLayout
    }

    fun getItemList() = datas

    val itemList: MutableList<T>
        /**
         * JvmName keeps this getter from clashing on the JVM with getItemList.
         */
        @JvmName("itemListProperty") get() = datas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // mContext is set only here, so reading context before the first holder is created throws.
        mContext = parent.context
        return CommonViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false), autoLayout)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemId(position: Int): Long {
        return (if (hasStableIds()) position else super.getItemId(position)).toLong()
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        convert(holder, datas[position])
    }

    protected abstract fun convert(holder: CommonViewHolder, item: T)

    fun addItem(item: T) {
        datas.add(item)
        notifyDataSetChanged()
    }

    fun addAll2(addItemList: List<T>?) {
        if (isListEmpty(addItemList)) {
            return
        }
        datas.addAll(addItemList!!)
        // The start index is the old size: adding 3 items to a list of 5 notifies positions 5 to
        // 7.
        notifyItemRangeInserted(datas.size - addItemList.size, addItemList.size)
    }

    fun insertAll(position: Int, insertItemList: List<T>?) {
        if (isListEmpty(insertItemList) || position < 0 || position > datas.size) {
            return
        }
        datas.addAll(position, insertItemList!!)
        notifyItemRangeInserted(position, insertItemList.size)
    }

    fun removeItem(item: T) {
        datas.remove(item)
        notifyDataSetChanged()
    }

    fun clearItems() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun replaceAll(items: List<T>?) {
        datas.clear()
        if (items != null) {
            datas.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun setItems(beans: MutableList<T>) {
        if (datas == beans) {
            return
        }
        datas = beans
        notifyDataSetChanged()
    }
}
