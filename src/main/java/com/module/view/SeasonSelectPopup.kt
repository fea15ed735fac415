/*
 * Provides a focusable dropdown popup that lists seasons in a RecyclerView and reports a newly
 * chosen one through a callback. show fills the list, sizes the popup to the anchor's measured
 * width and rotates an icon to 180 degrees. The dismiss listener plays that rotation back in
 * reverse. Picking an entry always closes the popup, but the callback fires only for an entry that
 * is not already selected.
 */
package com.module.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.adapter.SeasonSelectAdapter
import com.rentarex.result.SameSeasonSeriesBean

class SeasonSelectPopup constructor(context: Context) : PopupWindow() {

    /**
     * This field must stay above the init block, because init reads adapter and the lazy is only
     * assigned in declaration order.
     */
    private val adapterLazy: Lazy<SeasonSelectAdapter> = lazy { SeasonSelectAdapter() }
    private var recyclerView: RecyclerView? = null

    init {
        val mView = LayoutInflater.from(context).inflate(R.layout.pop_select_season, null)
        contentView = mView
        isFocusable = true
        recyclerView = mView.findViewById(R.id.mVgSelectList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    val adapter: SeasonSelectAdapter
        get() = adapterLazy.value

    /**
     * A null list returns without showing anything. The width comes from v.measuredWidth, so an
     * anchor that has not been measured yet gives 0. Each call replaces the dismiss and click
     * listeners set by the previous call.
     */
    fun show(v: View, list: List<SameSeasonSeriesBean?>?, seasonId: Int, iconView: View,onSelectedListener: ((SameSeasonSeriesBean) -> Unit)?) {
        if (list == null) {
            return
        }
        width = v.measuredWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        adapter.setSelectedPosition(seasonId)
        // Rotates iconView from 0 to 180 over 500 ms; reverse on dismiss takes it back to 0.
        val animation = ObjectAnimator.ofFloat(iconView, "Rotation", 0f, 180f)
        animation.duration = 500
        animation.start()

        this.setOnDismissListener {
            reverseAnimation(animation)
        }

        // Null entries are dropped before the adapter gets the list.
        adapter.replaceAll(list.filterNotNull())
        adapter.setOnSeasonClickListener { option, selected ->
            dismiss()
            if (!selected) {
                onSelectedListener?.invoke(option)
            }
        }
        showAsDropDown(v)
    }


    private fun reverseAnimation(animation: ObjectAnimator) {
        animation.reverse()
    }
}
