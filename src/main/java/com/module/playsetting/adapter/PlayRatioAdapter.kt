/*
 * Shows a list of title strings as rows, reports each row click to a listener with its position,
 * and in mode 3 keeps one chosen row marked with a check icon. The chosen row starts from the
 * stored play_ratio preference and moves to whichever row is clicked. A focus change on a row only
 * toggles its title's selected state.
 */
package com.module.playsetting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.module.adapter.BaseRecyclerAdapter
import com.module.adapter.CommonViewHolder
import com.module.util.PrefsManager

class PlayRatioAdapter(private val mode: Int) : BaseRecyclerAdapter<String>(R.layout.layout_type_adapter_subtitle) {

    /**
     * Read once when the adapter is built; after that only clicks in mode 3 change this field, and
     * nothing here writes it back to the preference.
     */
    private var selectedRatio: Int = PrefsManager.getInstance().get("play_ratio", 0)

    private var clickListener: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, bean: String) {
        val tvTitle = holder.findView<TextView>(R.id.mTvTitle)
        val ivChoose = holder.findView<ImageView>(R.id.mIvChoose)

        tvTitle.text = bean

        if (mode == 3) ivChoose.visibility =
            if (selectedRatio == holder.position) View.VISIBLE else View.GONE

        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            applySelection(tvTitle, v, hasFocus)
        }

        holder.itemView.setOnClickListener {
            onItemClick(holder)
        }
    }

    private fun applySelection(tvTitle: TextView, v: View, hasFocus: Boolean) {
        tvTitle.isSelected = hasFocus
    }

    fun onItemClick(holder: CommonViewHolder) {
        clickListener?.invoke(holder.position)
        if (mode == 3) {
            selectedRatio = holder.position
            notifyDataSetChanged()
        }
    }

    fun setClickListener(clickListener: ((Int) -> Unit)) {
        this.clickListener = clickListener
    }
}
