/*
 * Feeds a RecyclerView with picture-in-picture options and passes clicks and focus changes to two
 * listeners that are set from outside. setItems replaces the list and rebinds every row.
 * onBindViewHolder chooses, row by row, between the switch layout and a plain title. A click on
 * the first row reads PipStateHolder, flips the switch icon and reports "On" or "Off". A click on
 * any other row reports that row's own text.
 */
package com.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.module.codeprop.PipStateHolder
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class PopPipAdapter(private val context: Context) : RecyclerView.Adapter<PopPipAdapter.PopPipViewHolder>() {

    private val tag = "PopPipAdapter"
    private var items: List<String> = ArrayList()
    private var listener: OnPipSelectListener? = null
    private var focusListener: OnPipFocusListener? = null
    private var position: Int = 0

    override fun getItemId(position: Int): Long = position.toLong()

    fun setItems(data: List<String>) {
        items = data
        notifyDataSetChanged()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopPipViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_pop_pip, parent, false)
        return PopPipViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PopPipViewHolder, position: Int) {
        val item = items[position]

        // Only a row whose text is exactly "Off" shows the switch layout. Any other text, "On"
        // included, is shown as the title.
        if (item == "Off") {
            holder.switchContainer.visibility = View.VISIBLE
            holder.titleText.visibility = View.GONE
        } else {
            holder.switchContainer.visibility = View.GONE
            holder.titleText.visibility = View.VISIBLE
            holder.titleText.text = item
        }

        // The click listener captures the position it was bound with. The branch below therefore
        // depends on the row being index 0, not on whether the row shows the switch layout.
        holder.itemView.setOnClickListener {
            // The first entry toggles picture-in-picture
            if (position == 0) {
                // The value reported is the opposite of the current state: enabled gives the off
                // icon and "Off", and disabled gives the on icon and "On". The icon changes even
                // when no listener is set, because the null check comes after it.
                val isOpen = PipStateHolder.isPipEnabled()
                if (isOpen) {
                    holder.switchImage.setImageResource(R.drawable.live_info_pip_off)
                    val s = listener ?: return@setOnClickListener
                    s.onPipSelected(position, "Off")
                } else {
                    holder.switchImage.setImageResource(R.drawable.live_info_pip_on)
                    val s = listener ?: return@setOnClickListener
                    s.onPipSelected(position, "On")
                }
            } else {
                listener?.onPipSelected(position, item)
            }
        }

        // Focus is copied into the title's selected state before the focus listener, if one is
        // set, is told.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            holder.titleText.isSelected = hasFocus
            focusListener?.onFocusChanged(hasFocus, position, v)
        }
    }

    fun setListener(listener: OnPipSelectListener) {
        this.listener = listener
    }

    fun setFocusListener(focusListener: OnPipFocusListener) {
        this.focusListener = focusListener
    }

    class PopPipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            AutoUtils.autoSize(itemView)
        }

        val switchContainer: AutoLinearLayout = itemView.findViewById(R.id.mLlPipSwitch)
        val switchImage: ImageView = itemView.findViewById(R.id.mIvPipSwitch)
        val titleText: TextView = itemView.findViewById(R.id.mTextPipOperate)
    }

    interface OnPipSelectListener {
        fun onPipSelected(position: Int, item: String)
    }

    interface OnPipFocusListener {
        fun onFocusChanged(hasFocus: Boolean, position: Int, view: View)
    }
}
