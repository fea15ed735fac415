/*
 * Controls the child-lock toggle. initViews loads the saved state from LockPrefs into locked and
 * into the checkbox and texts. Each throttled click goes through LockClickListener, which either
 * shows a set-password toast or flips the state through applyLockState. applyLockState saves the
 * value, sets the session user's restrictedStatus, refreshes the texts and posts
 * UpdateRestrictStateEvent.
 */
package com.brivotra.ui.fragment

import android.graphics.Color
import android.view.View
import com.brivotra.R
import com.brivotra.contract.content.ReportContract
import com.brivotra.presenter.MessagePresenter
import com.module.childlock.listener.LockPrefs
import com.module.click.ThrottledClickListener
import com.module.event.UpdateRestrictStateEvent
import com.module.util.ToastUtils
import com.rentarex.cdn.UserSessionManager
import kotlinx.android.synthetic.main.fragment_cr_switch.*
import org.greenrobot.eventbus.EventBus

/**
 * 儿童锁开关fragment
 */
class CrSwitchFragment : BaseFragment<ReportContract.ReportPresenter>(), ReportContract.ReportView {
    /**
     * Holds the committed lock state; the checkbox is always reset to this value before a click is
     * handled.
     */
    private var locked: Boolean = false
    private var initialLocked = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_cr_switch
    }

    override fun initViews() {
        locked = LockPrefs.getSwitchKey()
        mLockBtn.isChecked = locked
        if (locked) {
            tvLockStatus.text = resources.getString(R.string.cr_switch_lock_status_no)
            tvLockDes.text = resources.getString(R.string.cr_switch_tip_turn_on)
        } else {
            tvLockStatus.text = resources.getString(R.string.cr_switch_lock_status_off)
            tvLockDes.text = resources.getString(R.string.cr_switch_tip_turn_off)
        }
        mLockBtn.setOnClickListener(LockClickListener(this))
        // The focus background is drawn on flLockBg rather than on the button itself and is
        // cleared to transparent when focus leaves.
        mLockBtn.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                flLockBg.setBackgroundResource(R.mipmap.vod_bg_switch_focus)
            } else {
                flLockBg.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onReVisible() {
    }
    /**
     * 锁屏UI状态信息管理
     * @param isLocked 是否需要锁屏
     */
    private fun applyLockState(isLocked: Boolean) {
        // Saved before anything else, so the preference holds the new value even if a later UI
        // step fails. For example, clicking while locked=false gives isLocked=true,
        // restrictedStatus "1" and the turn-on tip text.
        LockPrefs.setSwitchKey(isLocked)
        locked = isLocked
        mLockBtn.isChecked = locked
        if (locked) {
            // Only changes the session user when one exists; with no user, only the preference and
            // the UI change.
            UserSessionManager.getUserInfo()?.apply { restrictedStatus = "1" }
            tvLockDes.text = resources.getString(R.string.cr_switch_tip_turn_on)
            tvLockStatus.text = resources.getString(R.string.cr_switch_lock_status_no)
        } else {
            UserSessionManager.getUserInfo()?.apply { restrictedStatus = "0" }
            tvLockDes.text = resources.getString(R.string.cr_switch_tip_turn_off)
            tvLockStatus.text = resources.getString(R.string.cr_switch_lock_status_off)
        }

        // Posted last, so subscribers that read LockPrefs or the user info already see the new
        // value.
        EventBus.getDefault().post(UpdateRestrictStateEvent())
    }

    fun isAvailable(): Boolean {
        return initialLocked
    }

    override fun createPresenter(): ReportContract.ReportPresenter {
        return MessagePresenter(this, this)
    }

    /**
     * D-pad left counts as back only while the toggle itself has focus.
     */
    override fun canHandleBack(): Boolean = mLockBtn.hasFocus()

    override fun requestInitialFocus() {
        val toggleButton = mLockBtn ?: return
        toggleButton.requestFocus()
    }

    /**
     * A nested class that reaches the fragment's private locked and applyLockState through the
     * repository reference.
     */
    class LockClickListener(private val repository: CrSwitchFragment) : ThrottledClickListener() {
        override fun onSafeClick(view: View?) {
            val current = repository
            // Undoes the checkbox's own auto-toggle, so the widget shows the committed state until
            // applyLockState decides.
            current.mLockBtn.isChecked = current.locked
            val userInfo = UserSessionManager.getUserInfo()
            // Only a user whose hasPwd is exactly "0" is blocked. When getUserInfo returns null,
            // the state still flips.
            if (userInfo != null && "0" == userInfo.hasPwd) {
                ToastUtils.showToast(current.context, current.getString(R.string.personal_set_pwd_visitor_tips))
            } else {
                current.applyLockState(!current.locked)
            }
        }
    }
}
