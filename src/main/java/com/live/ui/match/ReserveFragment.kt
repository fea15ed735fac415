/*
 * Shows reservations as two linked lists on a remote-driven screen: dates on one side, the
 * selected date's reservations beside them, and a clear icon above. Selecting a date asks the
 * presenter for that day's items, which come back through setReserveDates, setReserveList and
 * refreshReserveList into the two adapters. Three key listeners decide on each D-pad press whether
 * focus may move or the key is consumed, while the date adapter's highlight marks which date the
 * reservation list belongs to. initViews must run before the lists are used, since it binds the
 * listeners and creates both adapters. Hiding the fragment closes any clear dialog, and showing it
 * again reloads from the first date.
 */
package com.live.ui.match

import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import com.live.R
import com.live.adapter.ReserveDateAdapter
import com.live.adapter.ReserveListAdapter
import com.live.bean.ReserveDate
import com.live.channel.contract.ReserveContract
import com.live.channel.list.ChannelPresenter
import com.live.db.ReservationItem
import com.live.ui.dialog.ReservationDialog
import com.module.basemvp.BasePresenterFragment
import com.rentarex.rx.isStringEmpty
import kotlinx.android.synthetic.main.fragment_live_reserve.*

class ReserveFragment : BasePresenterFragment<ReserveContract.ReservePresenter>(), ReserveContract.ReserveView {
    private var dateAdapter: ReserveDateAdapter? = null
    private var epgAdapter: ReserveListAdapter? = null
    private var confirmDialog: ReservationDialog? = null
    // Never assigned in this class, so useEventBus keeps returning its starting value of false.
    private var enabled = false
    // Read by other classes but written only in initViews, which copies it from the parent's
    // parentType.
    var source = "HomeLive"
        private set

    // Returning false leaves every key to the per-view listeners set in bindListeners.
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean= false


    override fun onReVisible() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun useEventBus(): Boolean {
        return enabled
    }

    override fun createPresenter(): ReserveContract.ReservePresenter {
        return ChannelPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_reserve
    }

    override fun initViews() {
        // The parent must be a LiveContentFragment: a missing parent throws the
        // NullPointerException below, and any other type fails the cast.
        val parent = this.parentFragment
            ?: throw NullPointerException("null cannot be cast to non-null type com.live.ui.fragment.LiveContentFrag")
        source = (parent as LiveContentFragment).parentType
        // Listeners are bound before the adapters exist, so they reach the adapters only through
        // nullable references.
        bindListeners()
        initAdapters()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            dismissDialog()
            // Passing -1 removes the date highlight, so no date stays marked while the fragment is
            // hidden.
            dateAdapter?.highlightPosition(-1)
            mLvEpg.setSelectionTriggerItemSelect(0)
        } else {
            // Reloads on every show, then selects the first date and requests its day explicitly,
            // so the reservation list matches position 0.
            presenter.loadReserves()
            mLvDate.setSelectionTriggerItemSelect(0)
            requestDateData(0)
        }
    }

    override fun setReserveDates(datas: List<ReserveDate>) {
        dateAdapter?.setDates(datas)
    }

    override fun setReserveList(datas: List<ReservationItem>) {
        epgAdapter?.setEpgList(datas)
    }

    override fun refreshReserveList() {
        epgAdapter?.notifyDataSetChanged()
    }

    override fun onDayCleared() {
        confirmDialog?.dismiss()
        confirmDialog = null
        // Passing null empties the reservation list, and focus goes back to the date list because
        // the reservation list now has nothing to focus.
        epgAdapter?.setEpgList(null)
        dateAdapter?.highlightPosition(-1)
        mLvDate.requestFocus()
    }

    private fun bindListeners() {
        mIvReserveClear.setOnKeyListener { v, keyCode, event ->
            handleIconKey(v, keyCode, event)
        }
        mLvDate.setOnKeyListener { v, keyCode, event ->
            handleDateKey(v, keyCode, event)
        }
        mLvEpg.setOnKeyListener { v, keyCode, event ->
            handleEpgKey(v, keyCode, event)
        }
        mLvDate.setOnItemSelectedListener(DateSelectedListener(this))
        mLvEpg.setOnItemSelectedListener(EpgSelectedListener(this))
        mLvEpg.setOnItemClickListener { _, _, position, _ ->
            requestEpgData(position)
        }
        mIvReserveClear.setOnClickListener {
            showClearDialog()
        }
    }

    private fun initAdapters() {
        dateAdapter = ReserveDateAdapter(context!!, mLvDate)
        mLvDate.adapter = dateAdapter
        epgAdapter = ReserveListAdapter(context!!)
        mLvEpg.adapter = epgAdapter
    }

    private fun handleIconKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_DOWN is handled. Returning true consumes the key and stops the default focus
        // move, while false lets it happen.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // With no dates, pressing down stays on the icon so focus cannot land on an
                    // empty list.
                    if ((dateAdapter?.count ?: 0) <= 0) {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    mLvDate.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> return true
                KeyEvent.KEYCODE_DPAD_UP -> return true
            }
        }
        return false
    }

    private fun handleDateKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((dateAdapter?.count ?: 0) > 0) {
                        // Blocks down on the last date; with 3 dates and position 2 selected, 2 ==
                        // 3 - 1, so the key is consumed.
                        if (mLvDate.selectedItemPosition == dateAdapter!!.count - 1) {
                            return true
                        }
                    } else {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val parent = this.parentFragment
                        ?: throw NullPointerException("null cannot be cast to non-null type com.live.ui.fragment.LiveContentFrag")
                    (parent as LiveContentFragment).focusRightPanel()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Focus moves right only when both lists have rows, and the date is
                    // highlighted first to show which day the reservations belong to. The key is
                    // consumed either way.
                    if ((dateAdapter?.count ?: 0) > 0 && mLvEpg.adapter.count > 0) {
                        dateAdapter?.highlightPosition(mLvDate.selectedItemPosition)
                        mLvEpg.requestFocus()
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up is blocked at the first date or on an empty list; otherwise the list
                    // moves up by default.
                    if ((dateAdapter?.count ?: 0) <= 0 || mLvDate.selectedItemPosition == 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun handleEpgKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((epgAdapter?.count ?: 0) > 0) {
                        if (mLvEpg.selectedItemPosition == epgAdapter!!.count - 1) {
                            return true
                        }
                    } else {
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Clears the highlight set when focus entered this list, since the date list
                    // regains focus itself.
                    dateAdapter?.highlightPosition(-1)
                    mLvDate.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> return true
            }
        }
        return false
    }

    private fun requestDateData(position: Int) {
        // Passes the selected position's date string to the presenter, or null when the adapter is
        // missing.
        presenter.loadDayReserves(dateAdapter?.getYearInfo(position))
    }

    private fun requestEpgData(position: Int) {
        // Forwards the clicked reservation item, or null when the adapter is missing.
        presenter.onReserveClicked(epgAdapter?.getItem(position))
    }

    private fun onEpgSelected(position: Int) {}

    private fun dismissDialog() {
        presenter.removeMarkedReserves()
        // presenter.removeMarkedReserves runs even when no dialog is showing. The reference is
        // dropped only after a dismiss.
        if (confirmDialog?.dialog?.isShowing == true) {
            confirmDialog?.dismiss()
            confirmDialog = null
        }
    }

    private fun showClearDialog() {
        val selectedItemPosition = mLvDate.selectedItemPosition
        // A negative position means no date is selected, so no dialog is shown.
        if (selectedItemPosition < 0) {
            return
        }
        val yearInfo = dateAdapter?.getYearInfo(selectedItemPosition)
        if (isStringEmpty(yearInfo)) {
            return
        }
        // Rearrange the date parts into day/month/year for the prompt
        val day = yearInfo!!.substring(8)
        val month = yearInfo.substring(5, 7)
        val year = yearInfo.substring(0, 4)
        val dateText = "$day/$month/$year"
        val tipFormat = getString(R.string.dialog_clear_tip_format)
        val tipText = String.format(tipFormat, dateText)
        confirmDialog = ReservationDialog.newInstance(2, tipText, false)
        confirmDialog?.setPositiveClickListener {
            // Reads the selection again when the button is pressed, not the date used for the
            // prompt.
            presenter.clearReserves(dateAdapter?.getYearInfo(mLvDate.selectedItemPosition))
        }
        confirmDialog?.showDialog(
            activity!!.supportFragmentManager,
            "ReservationListFragment_Clear"
        )
    }

    // Public entry point that lets other code return focus to the date list.
    fun focusDateList() {
        mLvDate.requestFocus()
    }

    // Nested rather than inner, so it holds the fragment explicitly. It may still call the private
    // requestDateData because it is declared inside the class.
    class DateSelectedListener(val host: ReserveFragment) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(adapterView: AdapterView<*>?) {}

         override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Each change of date selection, including a programmatic one, loads that day's
            // reservations.
            host.requestDateData(position)
        }
    }

     class EpgSelectedListener(val host: ReserveFragment) : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(adapterView: AdapterView<*>?) {}

        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            host.onEpgSelected(position)
        }
    }
}
