/*
 * Offers to resume playback from a saved position or to start again, reporting the choice through
 * a (Boolean) listener. The position comes in through the arguments, and a countdown starts as
 * soon as the view is bound. The listener gets true for continuing (the continue button, a cancel,
 * or the countdown running out) and false only for replay. Every path that closes the dialog
 * disposes the countdown or lets it complete, so that the listener is normally called once.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.common.utils.device.DateUtils
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ContinuePlayDialog : LifecycleDialogFragment(), View.OnClickListener {

    private val tag = ContinuePlayDialog::class.java.simpleName
    private var rootView: View? = null
    private var listener: ((Boolean) -> Unit)? = null
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        dialog.window?.setLayout(AutoUtils.getPercentWidthSize(813), AutoUtils.getPercentHeightSize(493))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_continue_play, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the host set no arguments; a missing "extra_play_time" key
        // gives 0.
        val args = requireArguments()
        // The value is divided by 1000 before formatting. Example: 95500 becomes 95, because
        // integer division drops the fraction.
        val lastPlayTime = args.getInt("extra_play_time", 0)
        requireView().findViewById<TextView>(R.id.mTvPlayPositon).text = String.format(
            requireContext().resources.getString(R.string.play_last_time),
            DateUtils.formatDuration(lastPlayTime / 1000.toLong())
        )
        bindViews()
        // Continue gets initial focus, matching what happens when the countdown ends.
        requireView().findViewById<Button>(R.id.mBtnContinue).requestFocus()
        super.onViewCreated(view, savedInstanceState)
    }

    fun bindViews() {
        requireView().findViewById<Button>(R.id.mBtnReplay).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnContinue).setOnClickListener(this)
        // Counts down from 10 to 0, then continues playback automatically
        disposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateCountDown(it) }.doOnComplete { onCountdownFinished() }.subscribe()
    }

    private fun updateCountDown(countdown: Long) {
        // view may already be null if a tick arrives while the view is being torn down, so the
        // update is skipped in that case.
        view?.findViewById<TextView>(R.id.mTvCountDown)?.let {
            // intervalRange emits 0 to 10, so the label reads 10 down to 0. Example: an emission
            // of 3 shows 7.
            it.text = (10 - countdown).toString()
        }
    }

    private fun onCountdownFinished() {
        // Reaching the end of the countdown counts as choosing to continue.
        listener?.invoke(true)
        // dismissAllowingStateLoss does not throw if the host's state was already saved when the
        // timer completes.
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.invoke(true)
        // Disposing stops the countdown, so onCountdownFinished cannot invoke the listener a
        // second time.
        disposable?.dispose()
        dismiss()
    }

    override fun onDestroyView() {
        // Ties the timer to the view, so no tick or completion runs after the view is destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mBtnReplay -> {
                listener?.invoke(false)
                // The listener is invoked before the countdown is disposed, and the dialog is
                // dismissed last.
                disposable?.dispose()
                dismiss()
            }

            R.id.mBtnContinue -> {
                listener?.invoke(true)
                disposable?.dispose()
                dismiss()
            }
        }
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    companion object
}
