/*
 * Announces that a switch has been turned on or off, showing the matching icon and message, and
 * then closes itself after a few seconds. Both flags live in the arguments and are read on each
 * access. onViewCreated fills in the views and starts a countdown, and completion of that
 * countdown calls the overridden dismiss, which also runs the host's dismiss callback. When
 * showCountdown is set, the remaining seconds are shown as they tick. The countdown is disposed
 * with the view and restarted whenever the view is created again.
 */
package com.module.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.core.layout.RxSchedulers
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CrStatusChangedDialog() : LifecycleDialogFragment() {

    /**
     * Both flags are kept in the arguments, which a dialog re-created by the system (through the
     * no-argument constructor) gets back.
     */
    constructor(isOpen: Boolean, showCountdown: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isOpen", isOpen); putBoolean("showCountdown", showCountdown) }
    }

    /**
     * requireArguments throws if the dialog was built with the no-argument constructor and given
     * no arguments.
     */
    private val isOpen: Boolean get() = requireArguments().getBoolean("isOpen")
    private val showCountdown: Boolean get() = requireArguments().getBoolean("showCountdown")

    private var rootView: View? = null
    /**
     * With take(countdownSeconds + 1), 3 gives four emissions (0 to 3), the first one immediate,
     * so the countdown completes about 3 seconds after it starts.
     */
    private val countdownSeconds = 3L
    private var dismissCallback: (() -> Unit)? = null
    /** The running countdown; disposed with the view, and started again by onViewCreated. */
    private var countdown: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
        // Back presses are ignored, so the dialog closes only through the countdown or an explicit
        // dismiss.
        setCancelable(false)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        dialog.window?.setLayout(AutoUtils.getPercentWidthSize(780), AutoUtils.getPercentHeightSize(280))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_cr_status_changed_tips, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only one of the two tip views is made visible, chosen by isOpen.
        if (isOpen) {
            requireView().findViewById<ImageView>(R.id.mIvCr).setImageResource(R.mipmap.icon_function_cr_switch_open)
            requireView().findViewById<TextView>(R.id.mTvOpenedTips).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvOpenedTips)
                .setText(Html.fromHtml(requireContext().resources.getString(R.string.adult_live_visible)))
        } else {
            requireView().findViewById<ImageView>(R.id.mIvCr).setImageResource(R.mipmap.icon_function_cr_switch_close)
            requireView().findViewById<TextView>(R.id.mTvClosedTips).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvClosedTips)
                .setText(Html.fromHtml(requireContext().resources.getString(R.string.adult_live_invisible)))
        }
        // Called on every view creation, so a re-created view starts a new full countdown.
        startCountdown()
    }

    override fun onDestroyView() {
        countdown?.dispose()
        super.onDestroyView()
    }

    override fun dismiss() {
        // dismissCallback fires on every dismiss, including the automatic one at the end of the
        // countdown, which may come after the host's state was saved.
        super.dismissAllowingStateLoss()
        dismissCallback?.invoke()
    }

    fun startCountdown() {
        // A local counter, reset on each start and decremented after each display. The four ticks
        // show 3s, 2s, 1s and 0s before completion dismisses the dialog.
        var seconds = countdownSeconds
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS).take(countdownSeconds + 1)
            .compose(RxSchedulers.applySchedulers()).subscribe({
                // Without showCountdown the ticks only mark time, and the dialog still closes on
                // completion.
                if (showCountdown) {
                    requireView().findViewById<TextView>(R.id.mTvClosedCountDown).text =
                        Html.fromHtml(requireContext().resources.getString(R.string.adult_return_channel, "${seconds}s"))
                    seconds--
                }
            }, {
                // onError
            }, {
                // onComplete
                dismiss()
            }, {
                // onSubscribe
                if (showCountdown) {
                    // onSubscribe runs when the subscription is made, so the label is visible
                    // before the first tick fills it in.
                    requireView().findViewById<TextView>(R.id.mTvClosedCountDown).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Runs after every dismiss, whether triggered by the countdown or by the host.
     */
    fun setDismissCallback(dialogCallback: () -> Unit) {
        dismissCallback = dialogCallback
    }
}
