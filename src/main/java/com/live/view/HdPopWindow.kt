/*
 * Shows a focusable popup holding a vertical list of text entries and reports which one the user
 * picks. The constructor connects a RecyclerView found in the supplied content view to a
 * VerticalPopAdapter, and the adapter calls back into onItemSelected. Callers fill the list with
 * setData and may mark the current entry with setSelectedPosition. The chosen index reaches
 * OnSelectListener, and then the popup closes itself.
 */
package com.live.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.adapter.VerticalPopAdapter
import com.zhy.autolayout.utils.AutoUtils

class HdPopWindow(private val context: Context, contentView: View) : PopupWindow(
    contentView, AutoUtils.getPercentWidthSize(180), AutoUtils.getPercentWidthSize(133)
), VerticalPopAdapter.OnVerticalSelectListener {
    private lateinit var recycler:RecyclerView
    private lateinit var  adapter:VerticalPopAdapter
    private var selectedPosition = 0
    private var listener: OnSelectListener? = null
    private var dataList = ArrayList<String>()

    init {
        initView()
    }

    private fun initView() {
        // A non-null background together with focus lets a touch outside the popup or the back key
        // dismiss it.
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        recycler = contentView.findViewById(R.id.mSubtitleRec)
        recycler.setHasFixedSize(true)
        recycler.itemAnimator = null
        recycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        adapter = VerticalPopAdapter(context)
        adapter.setHasStableIds(true)
        recycler.adapter = adapter
        adapter.setListener(this)

    }

    fun setData(data: ArrayList<String>) {
        dataList = data
        Log.d("LiveHdPopWindow", "setVideoSizeData size = ${data.size}")
        adapter.setItems(dataList)
    }

    fun setSelectedPosition(position: Int) {
        // Indexes outside the current list are rejected, so a call made before setData, while the
        // list is still empty, does nothing.
        if (position < 0 || position >= dataList.size) return
        selectedPosition = position
        adapter.setSelectedPosition(position)
    }

    interface OnSelectListener {
        fun onQualitySelected(position: Int)
    }

    override fun onItemSelected(position: Int) {
        selectedPosition = position
        listener?.onQualitySelected(position)
        dismiss()
    }


    fun setListener(listener: OnSelectListener) {
        this.listener = listener
    }
}
