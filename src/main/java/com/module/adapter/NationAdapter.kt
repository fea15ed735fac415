/*
 * Shows a country list built from two parallel string arrays, nation and code. Entries containing
 * "#" become section titles; the rest become selectable rows showing a name and "+code". Clicking
 * a row stores it in selectedPosition and rebinds every row, so the check icon moves and the newly
 * selected row takes focus again. Focus changes recolour the row, swap the check drawable and
 * record focusedPosition before reaching the focus listener. Key presses go to the key listener
 * along with the row position.
 */
package com.module.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.module.R
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils

class NationAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val titleViewType = 0

    private val nationViewType = 1

    /**
     * Read once at construction. Each index must match the same index in nationCodeList, because
     * nation rows read both arrays at the same position.
     */
    private val nationList = mContext.resources.getStringArray(R.array.nation)

    private val nationCodeList = mContext.resources.getStringArray(R.array.code)

    /**
     * -1 means nothing is selected, so no row shows the check icon or asks for focus on bind until
     * a row is clicked.
     */
    private var selectedPosition = -1

    /**
     * Set only when a row gains focus and left alone when it loses focus, so it holds the last
     * focused row rather than the current one.
     */
    private var focusedPosition = -1

    private var focusListener: OnItemFocusListener? = null

    private var nationSelectListener: OnNationSelectedListener? = null
    private var nationKeyListener: OnNationKeyListener? = null

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == titleViewType) {
            val nationView = LayoutInflater.from(mContext).inflate(R.layout.item_nation_title, parent, false)
            return TitleViewHolder(nationView)
        }
        val nationView = LayoutInflater.from(mContext).inflate(R.layout.item_nation, parent, false)
        return NationViewHolder(nationView)
    }

    override fun getItemViewType(position: Int): Int {
        // A "#" anywhere in the entry makes it a title. For example, "#A" is a title row while a
        // plain name is a nation row.
        val nation = nationList[position]
        // Entries containing "#" are section titles
        return if (nation.contains("#")) {
            titleViewType
        } else {
            nationViewType
        }
    }

    override fun getItemCount(): Int {
        return nationList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            // Title text drops the first character, so "#A" shows as "A". The code array is never
            // read for titles.
            holder.textView.text = nationList[position].substring(1)
        } else if (holder is NationViewHolder) {
            if (position == selectedPosition) {
                holder.imageView.visibility = View.VISIBLE
            } else {
                holder.imageView.visibility = View.GONE
            }

            holder.nameView.text = nationList[position]
            holder.codeView.text = "+${nationCodeList[position]}"

            // Listeners are set again on every bind and capture this bind's position. A click
            // rebinds all rows, so the captured positions are refreshed after each selection.
            holder.layout.setOnFocusChangeListener { layout, hasFocus ->
                if (hasFocus) {
                    holder.nameView.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                    holder.codeView.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                    // Only rows already showing the check icon switch it to the focused or normal
                    // drawable.
                    if (holder.imageView.visibility == View.VISIBLE) {
                        holder.imageView.setImageResource(R.drawable.icon_nation_selected_focus)
                    }
                    holder.nameView.isSelected = true
                    focusedPosition = position
                } else {
                    holder.nameView.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    holder.codeView.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    if (holder.imageView.visibility == View.VISIBLE) {
                        holder.imageView.setImageResource(R.drawable.icon_nation_selected)
                    }
                    holder.nameView.isSelected = false
                }

                // Fires on both gain and loss of focus, after the row has been restyled.
                focusListener?.onFocusChanged(layout, hasFocus)
            }

            holder.layout.setOnClickListener {
                selectedPosition = position
                // A full rebind hides the old row's icon, shows the new one and lets the focus
                // request below run for the new row.
                notifyDataSetChanged()

                nationSelectListener?.onNationSelected(position, nationList[position], nationCodeList[position])
            }

            holder.layout.setOnKeyListener { v, keyCode, event ->
                return@setOnKeyListener nationKeyListener?.onNationKey(v, keyCode, event, position) == true
            }

            // Runs on every bind of the selected row, including the rebind after a click, so focus
            // lands back on that row.
            if (position == selectedPosition) {
                holder.itemView.requestFocus()
                holder.layout.requestFocus()
            }
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            AutoUtils.autoSize(itemView)
        }

        val layout: AutoRelativeLayout = itemView.findViewById(R.id.mLayoutNationTitle)

        val textView: TextView = itemView.findViewById(R.id.mTextNationTitle)
    }

    class NationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            AutoUtils.autoSize(itemView)
        }

        val layout: AutoRelativeLayout = itemView.findViewById(R.id.mLayoutNation)

        val imageView: ImageView = itemView.findViewById(R.id.mImageSelected)

        val nameView: TextView = itemView.findViewById(R.id.mTextNation)

        val codeView: TextView = itemView.findViewById(R.id.mTextNationCode)
    }

    /**
     * Returns -1 until some nation row has gained focus.
     */
    fun getFocusedPosition() = focusedPosition

    fun setOnItemFocusListener(listener: OnItemFocusListener) {
        focusListener = listener
    }

    interface OnItemFocusListener {

        fun onFocusChanged(view: View, hasFocus: Boolean)
    }

    fun setOnNationSelectedListener(listener: OnNationSelectedListener) {
        nationSelectListener = listener
    }

    interface OnNationSelectedListener {

        fun onNationSelected(position: Int, nation: String, code: String)
    }

    fun setOnNationKeyListener(listener: OnNationKeyListener) {
        nationKeyListener = listener
    }

    interface OnNationKeyListener {

        fun onNationKey(v: View, keyCode: Int, event: KeyEvent, position: Int): Boolean
    }
}
