/*
 * Program rating dialog with like/dislike choices and a confirm button; it dismisses itself after
 * 60 seconds. onCreateView inflates the layout. onViewCreated wires the click listeners,
 * preselects like, focuses confirm and starts the countdown. Like and dislike are kept mutually
 * exclusive through isSelected, and confirm shows a success toast and dismisses. onDestroy cancels
 * the timer so it cannot fire on a destroyed fragment.
 */
package com.prinolix.ui.common

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.module.util.ToastUtils
import com.prinolix.R
import com.zhy.autolayout.utils.AutoUtils

class ProgramImpressionDialog : DialogFragment(), View.OnClickListener {
    private val tag: String = ProgramImpressionDialog::class.java.simpleName
    /**
     * Set to true by show and never cleared in this class, so isShown stays true after dismissal.
     */
    private var shown = false
    private var countdownTimer: DismissCountdownTimer? = null

    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Applied in onResume because the dialog window exists by then. The size is 612 by 390,
        // scaled through AutoUtils to the screen.
        dialog?.window?.run {
            setLayout(AutoUtils.getPercentWidthSize(612), AutoUtils.getPercentHeightSize(390))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dialog_vod_program_impression, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListeners()
        super.onViewCreated(view, savedInstanceState)
        // Like starts selected, so the dialog always opens with a choice made.
        requireView().findViewById<TextView>(R.id.mTextLike).isSelected = true
        requireView().findViewById<Button>(R.id.mBtnConfirm).requestFocus()
        startCountdown()
    }

    fun initListeners() {
        // The dialog window is anchored to the bottom-right corner.
        dialog?.window?.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
        requireView().findViewById<TextView>(R.id.mTextLike).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mTextDislike).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> {
                ToastUtils.showToast(context, getString(R.string.vod_feedback_submit_success))
                dismiss()
            }
            R.id.mTextLike -> {
                requireView().findViewById<TextView>(R.id.mTextLike).isSelected = true
                requireView().findViewById<TextView>(R.id.mTextDislike).isSelected = false
            }
            R.id.mTextDislike -> {
                requireView().findViewById<TextView>(R.id.mTextDislike).isSelected = true
                requireView().findViewById<TextView>(R.id.mTextLike).isSelected = false
            }
        }
    }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        super.show(fragmentManager, tag)
        shown = true
    }

    fun isShown(): Boolean = shown

    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
        countdownTimer = null
    }

    private fun startCountdown() {
        // Any earlier timer is cancelled first, so at most one countdown runs per dialog.
        countdownTimer?.cancel()
        // The timer runs for 60 000 ms and ticks every 1 000 ms. Ticks do nothing, and only
        // onFinish acts.
        countdownTimer = DismissCountdownTimer(this, 60_000L, 1_000L).also { it.start() }
    }

    private class DismissCountdownTimer(
        private val owner: ProgramImpressionDialog,
        durationMillis: Long,
        tickMillis: Long
    ) : CountDownTimer(durationMillis, tickMillis) {
        override fun onTick(millisUntilFinished: Long) = Unit

        override fun onFinish() {
            // It dismisses only while the dialog is visible. dismissAllowingStateLoss avoids an
            // exception if state has already been saved.
            if (owner.isVisible) {
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
