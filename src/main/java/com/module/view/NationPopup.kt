/*
 * Shows a focusable popup list of nations in a RecyclerView built for key navigation, and passes
 * the adapter's selection on to one NationListener. The constructor builds the content view before
 * wiring listeners, so mRecyclerNation is assigned before initListeners uses it. Small nested
 * handlers translate adapter callbacks: selection is forwarded to the popup's listener, BACK
 * dismisses, and DPAD_UP on position 1 scrolls to the top.
 */
package com.module.view

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.R
import com.module.adapter.NationAdapter
import com.zhy.autolayout.utils.AutoUtils

class NationPopup(private val context: Context) : PopupWindow() {

    private val nationAdapter = NationAdapter(context)
    lateinit var mRecyclerNation: RecyclerView
    /**
     * The private setter means callers assign it through setNationListener; while it is null,
     * selections are dropped.
     */
    var listener: NationListener? = null
        private set

    /**
     * initViews must run first, because initListeners touches the lateinit mRecyclerNation, which
     * would throw if still unset.
     */
    init {
        initViews()
        initListeners()
    }

    fun initViews() {
        val contentView = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_nation_popupwindow,
                null
            )
        // Both dimensions use the width-based percent scale, so the popup keeps its 360 by 640
        // design proportion.
        width = AutoUtils.getPercentWidthSize(360)
        height = AutoUtils.getPercentWidthSize(640)
        setContentView(contentView)
        // Focusable so that the popup receives key events, including the BACK handling below.
        isFocusable = true
        mRecyclerNation = contentView.findViewById(R.id.mRecyclerNation)
        mRecyclerNation.adapter = nationAdapter
        mRecyclerNation.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun initListeners() {
        nationAdapter.setOnItemFocusListener(EmptyFocusListener())
        nationAdapter.setOnNationSelectedListener(NationSelectForwarder(this))
        nationAdapter.setOnNationKeyListener(NationKeyHandler(this))
        // Handles BACK while the list itself holds focus; keys on individual items go through
        // NationKeyHandler instead.
        mRecyclerNation.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dismiss()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
        // When the list gains focus and no item is focused, focus moves to the second attached
        // child, which needs at least two children laid out.
        mRecyclerNation.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && mRecyclerNation.getChildAt(1) != null) {
                if (nationAdapter.getFocusedPosition() == -1) {
                    mRecyclerNation.getChildAt(1).requestFocus()
                }
            }
        }
    }

    fun setNationListener(listener: NationListener) {
        this.listener = listener
    }

    interface NationListener {
        fun onNationSelected(position: Int, nation: String, nationCode: String)
    }

    private class NationKeyHandler(private val popup: NationPopup) : NationAdapter.OnNationKeyListener {
        override fun onNationKey(view: View, keyCode: Int, keyEvent: KeyEvent, position: Int): Boolean {
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss()
                    return true
                }
                // Moving up from position 1 consumes the key and scrolls to position 0, so the
                // first row comes into view.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 1) {
                    popup.mRecyclerNation.scrollToPosition(0)
                    return true
                }
            }
            return false
        }
    }

    private class NationSelectForwarder(private val popup: NationPopup) : NationAdapter.OnNationSelectedListener {
        override fun onNationSelected(position: Int, nation: String, nationCode: String) {
            // The listener is read at selection time, so one set after construction still receives
            // events.
            popup.listener?.onNationSelected(position, nation, nationCode)
        }
    }

    private class EmptyFocusListener : NationAdapter.OnItemFocusListener {
        override fun onFocusChanged(view: View, hasFocus: Boolean) {
        }
    }
}
