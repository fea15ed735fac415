/*
 * Shows a focusable popup whose list rows each carry an operation string, and passes every pick,
 * with its index and operation, to an OnOperateListener. Unlike the plain list popups, a pick does
 * not close the window by itself. Only the first row schedules a dismissal, through a Handler that
 * calls dismiss after one second. setData must come before setSelectedPosition, whose index is
 * checked against the stored list.
 */
package com.live.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.R
import com.live.adapter.PopPipAdapter
import com.zhy.autolayout.utils.AutoUtils

class PipPopWindow(private val context: Context, contentView: View) : PopupWindow(
    contentView, AutoUtils.getPercentWidthSize(212), AutoUtils.getPercentWidthSize(165)
),PopPipAdapter.OnPipSelectListener {

    private val tag = "LivePipPopWindow"
    private lateinit var adapter:PopPipAdapter
    private var listener:OnOperateListener? = null
    private var dataList = ArrayList<String>()
    private lateinit var recycler:RecyclerView
    private var selectedPosition = 0
    /**
     * The Handler is created during construction, so it binds to the looper of the thread that
     * builds the popup.
     */
    private val handler: Handler = DismissHandler(this)
    init {
        initView()
    }

    private fun initView() {
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        recycler = contentView.findViewById(R.id.mSubtitleRec)
        recycler.setHasFixedSize(true)
        recycler.itemAnimator = null
        recycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        adapter = PopPipAdapter(context)
        adapter.setHasStableIds(true)
        recycler.adapter = adapter
        adapter.setListener(this)
    }

    fun setData(data: ArrayList<String>) {
        dataList = data
        adapter.setItems(dataList)
    }

    fun setSelectedPosition(position: Int) {
        if (position < 0 || position >= dataList.size) return
        selectedPosition = position
        adapter.setPosition(position)
    }

    override fun onPipSelected(position: Int, operate: String) {
        selectedPosition = position
        listener?.onPipOperate(position, operate)
        // choosing the first entry closes the window after a short delay
        if (position == 0) {
            // Clearing any pending message first means repeated picks of the first row restart the
            // one-second countdown instead of queuing several dismissals.
            handler.removeMessages(200)
            handler.sendEmptyMessageDelayed(200, 1000)
        }
    }


    class DismissHandler(private val pop: PipPopWindow) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Only message code 200 is acted on, and any other code is ignored.
                200 -> pop.dismiss()
            }
        }
    }

    interface OnOperateListener {
        fun onPipOperate(position: Int, operate: String)
    }

    fun setListener(listener: OnOperateListener) {
        this.listener = listener
    }
}
