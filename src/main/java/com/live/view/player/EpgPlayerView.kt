package com.live.view.player

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.live.R
import com.live.adapter.EpgDateAdapter
import com.live.adapter.EpgListAdapter
import com.live.bean.EpgDate
import com.live.epg.EpgManager
import com.module.event.HideContentFragmentEvent
import com.rentarex.bean.EpgProgram
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

/**
 * EPG panel of the live side menu: the dates of a channel on the left, that day's programmes on
 * the right. A past programme plays as catch-up, the one on air switches to the channel, a coming
 * one is reserved or unreserved. Up at the first or down at the last programme moves to the
 * previous or next day.
 */
class EpgPlayerView(context: Context) : LinearLayout(context), com.live.view.player.EpgListener {

    /** What the panel asks of and reports to its host. */
    interface EpgListener {
        fun onDateSelected(epgDate: EpgDate?)
        fun loadProgramsAt(dates: ArrayList<EpgDate>, position: Int, movingUp: Boolean)
        fun closeEpgPanel()
        fun onEpgProgramSelected(epgDate: EpgDate, epgProgram: EpgProgram)
        fun onEpgProgramClick(epgProgram: EpgProgram)
        /** True while a past programme plays. */
        fun isPlayBackMode(): Boolean
        /** The content id of the past programme playing. */
        fun getCurrentContentId(): String
    }

    private val dateList = ListView(context)
    private val programList = ListView(context)
    private val emptyText = TextView(context)
    private val dateAdapter = EpgDateAdapter(context, dateList)
    private val programAdapter = EpgListAdapter(context)
    private var listener: EpgListener? = null
    private var parentType = ""
    private var dateIndex = -1
    /** True when the programmes of a previous day are asked for, so the last row is selected. */
    private var movingUp = false

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.color_e60c0d0f)
        dateList.adapter = dateAdapter
        programList.adapter = programAdapter
        dateList.itemsCanFocus = false
        programList.itemsCanFocus = false
        emptyText.setText(R.string.no_epg_data)
        emptyText.gravity = Gravity.CENTER
        emptyText.visibility = GONE
        addView(dateList, LayoutParams(AutoSizeUtils.dp2px(context, 160f), LayoutParams.MATCH_PARENT))
        val right = AutoSizeUtils.dp2px(context, 420f)
        addView(programList, LayoutParams(right, LayoutParams.MATCH_PARENT))
        addView(emptyText, LayoutParams(right, LayoutParams.MATCH_PARENT))
        programAdapter.setFocusCallback { programList.hasFocus() }
        dateList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!dateList.hasFocus() || position == dateIndex) return
                selectDate(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        dateList.setOnKeyListener { _, keyCode, event -> event.action == KeyEvent.ACTION_DOWN && onDateKey(keyCode) }
        programList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                programAdapter.setFocusPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        programList.setOnKeyListener { _, keyCode, event -> event.action == KeyEvent.ACTION_DOWN && onProgramKey(keyCode) }
        programList.setOnItemClickListener { _, _, position, _ -> onProgramClick(position) }
    }

    fun setParentType(type: String) {
        parentType = type
    }

    fun setOnLiveEpgListener(listener: EpgListener) {
        this.listener = listener
    }

    /** The dates of the channel, with today at todayIndex. */
    override fun onEpgLoaded(epgList: ArrayList<EpgDate>, todayIndex: Int) {
        dateAdapter.setDates(epgList)
        dateList.setSelection(todayIndex)
        selectDate(todayIndex)
        dateList.requestFocus()
    }

    private fun selectDate(position: Int) {
        if (position !in 0 until dateAdapter.count) return
        dateIndex = position
        dateAdapter.updateSelection(position)
        listener?.onDateSelected(dateAdapter.getItem(position))
    }

    /** The programmes of the selected date. */
    fun setProgramList(programs: ArrayList<EpgProgram>) {
        showPrograms(programs)
        val playing = if (listener?.isPlayBackMode() == true) programAdapter.findCurrentIndex() else programAdapter.findPlayingIndex()
        programList.setSelection(if (playing >= 0) playing else 0)
    }

    /** The programmes of the date at index, after moving to it from the programme list. */
    fun setProgramListAt(programs: ArrayList<EpgProgram>, index: Int) {
        dateIndex = index
        dateList.setSelection(index)
        dateAdapter.updateSelection(index)
        showPrograms(programs)
        programList.setSelection(if (movingUp) programs.size - 1 else 0)
        programList.requestFocus()
    }

    private fun showPrograms(programs: ArrayList<EpgProgram>) {
        programAdapter.setData(listener?.isPlayBackMode() == true, listener?.getCurrentContentId() ?: "", programs, true)
        emptyText.visibility = if (programs.isEmpty()) VISIBLE else GONE
        programList.visibility = if (programs.isEmpty()) GONE else VISIBLE
    }

    /** The day asked for had no programmes: stay on the current one. */
    fun onDayEmpty(movingUp: Boolean) {
        programList.requestFocus()
    }

    /** No further day in that direction. */
    fun onNoMoreDays(movingUp: Boolean) {
        programList.requestFocus()
    }

    /** Redraws the programme rows, e.g. the reservation marks. */
    fun refreshPrograms() {
        programAdapter.notifyDataSetChanged()
    }

    /** No programmes for the date. */
    fun showNoPrograms() {
        showPrograms(ArrayList())
    }

    private fun onDateKey(keyCode: Int): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_RIGHT -> {
            if (programAdapter.count > 0) programList.requestFocus()
            true
        }
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BACK -> {
            listener?.closeEpgPanel()
            true
        }
        else -> false
    }

    private fun onProgramKey(keyCode: Int): Boolean {
        val position = programList.selectedItemPosition
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                dateList.requestFocus()
                true
            }
            KeyEvent.KEYCODE_BACK -> {
                listener?.closeEpgPanel()
                true
            }
            KeyEvent.KEYCODE_DPAD_UP -> if (position <= 0) moveDay(dateIndex - 1, true) else false
            KeyEvent.KEYCODE_DPAD_DOWN -> if (position >= programAdapter.count - 1) moveDay(dateIndex + 1, false) else false
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                onProgramClick(position)
                true
            }
            else -> false
        }
    }

    private fun moveDay(index: Int, up: Boolean): Boolean {
        movingUp = up
        listener?.loadProgramsAt(dateAdapter.getDates(), index, up)
        return true
    }

    private fun onProgramClick(position: Int) {
        val program = programAdapter.getItem(position) ?: return
        when (EpgManager.getProgramStatus(program)) {
            0 -> {
                EpgManager.startPlayback(programAdapter.getPrograms(), position, EpgManager.getBackChannelCode())
                EventBus.getDefault().post(HideContentFragmentEvent())
            }
            1 -> listener?.onEpgProgramClick(program)
            else -> if (dateIndex >= 0) listener?.onEpgProgramSelected(dateAdapter.getItem(dateIndex), program)
        }
    }
}
