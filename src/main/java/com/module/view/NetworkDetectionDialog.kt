/*
 * Shows a fullscreen network check dialog with three channels (ROUTE, EXTRA_NETWORK, SERVER), and
 * the caller reports each channel's progress through updateChannelState. The first show registers
 * a connectivity broadcast receiver. When it fires, the dialog hides any error and feedback button
 * and notifies the NetConnectListener. The receiver is unregistered both in dismiss and when the
 * window detaches. A shared key handler closes the dialog on most key presses. It may first show a
 * feedback toast or forward up and down presses to the listener.
 */
package com.module.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.module.R
import com.module.receiver.NetworkChangeReceiver
import com.module.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_network_detection.*

class NetworkDetectionDialog(private val hostContext: Context) : Dialog(hostContext, R.style.Dialog_Fullscreen),NetworkChangeReceiver.NetworkChangeListener {
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    private var netConnectListener: NetConnectListener? = null

    // Setting the layout in the constructor makes the synthetic view references usable right after
    // construction, before the dialog is first shown.
    init {
        setContentView(R.layout.dialog_network_detection)
    }

    // Returns the constructor context, which can differ from Dialog.getContext(); toasts and the
    // SERVER strings use this one.
    fun getHostContext(): Context = hostContext

    // onCreate runs on the first show, so the receiver is registered only once the dialog is
    // displayed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvent()
        initNetReceiver()
    }


    private fun initEvent() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        mIvBox.isActivated = true

        // Inside this lambda, this is the dialog itself, which the static handler needs for
        // dismissing and reading its views.
        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent -> handleKeyEvent(this, dialog, keyCode, event) }
    }

    private fun initNetReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (networkChangeReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            networkChangeReceiver = NetworkChangeReceiver()
            networkChangeReceiver?.setNetworkChangeListener(this)
            context.registerReceiver(networkChangeReceiver, intentFilter)
        }
    }

    // Type changes are ignored; only onNetworkInfoChanged updates the dialog.
    override fun onNetworkTypeChanged(type: Int) {

    }

    // Detaching also unregisters, so the receiver is released even if the window goes away without
    // dismiss.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unNetReceiver()
    }

    // Any connectivity change clears the current error text and feedback button before the
    // listener is told.
    override fun onNetworkInfoChanged(info: NetworkInfo?) {
        mTvErrorMsg.visibility = View.INVISIBLE
        mBtnNetFb.visibility = View.INVISIBLE
        netConnectListener?.onNetworkChanged()
    }

    //取消接监听网络广播
    private fun unNetReceiver() {
        // If unregistering throws, the exception is swallowed and the reference is dropped.
        if (networkChangeReceiver != null) {
            try {
                context.unregisterReceiver(networkChangeReceiver)
            } catch (e: Exception) {
                networkChangeReceiver = null
            }
        }
    }

    // The error text is hidden first, so it only reappears if this update produces a message. The
    // feedback button is never hidden here. For ROUTE and EXTRA_NETWORK, the icon is activated
    // only in DELAY, and a message appears only on ERROR. For example, SERVER with ERROR and
    // showFeedBack false leaves errMsg empty, so no text is shown.
    fun updateChannelState(channel: NetConnectChannel, state: NetConnectStatusView.ConnectState, errCode: String = "", time: Long = 0L,showFeedBack :Boolean = false) {
        mTvErrorMsg.visibility = View.INVISIBLE
        var errMsg = ""
        when (channel) {
            NetConnectChannel.ROUTE -> {
                mIvRoute.isActivated = state == NetConnectStatusView.ConnectState.DELAY
                mConnectingViewRoute.updateStatus(state, time)
                if (state == NetConnectStatusView.ConnectState.ERROR) {
                    errMsg = context.getString(R.string.network_detection_check_router)
                }
            }
            NetConnectChannel.EXTRA_NETWORK -> {
                mIvExtraNet.isActivated = state == NetConnectStatusView.ConnectState.DELAY
                mConnectingViewExtraNet.updateStatus(state, time)
                if (state == NetConnectStatusView.ConnectState.ERROR) {
                    errMsg = context.getString(R.string.network_detection_check_network)
                }
            }
            NetConnectChannel.SERVER -> {
                mIvServer.isActivated = state == NetConnectStatusView.ConnectState.DELAY
                mConnectingViewServer.updateStatus(state, time)
                // With showFeedBack set, SERVER always yields a message: the feedback button is
                // shown and focused on ERROR. In every case errCode is prefixed, and it is empty
                // by default.
                if (showFeedBack) {
                    if (state == NetConnectStatusView.ConnectState.ERROR) {
                        mBtnNetFb.visibility = View.VISIBLE
                        mBtnNetFb.requestFocusFromTouch()
                        mBtnNetFb.requestFocus()
                        errMsg = errCode + hostContext.getString(R.string.cdn_ea7_2)
                    } else {
                        errMsg = errCode + hostContext.getString(R.string.cdn_ea7)
                    }
                }
            }
        }

        if (errMsg.isNotEmpty()) {
            showErrorMessage(errMsg)
        }
    }

    private fun showErrorMessage(errMsg: String) {
        mTvErrorMsg.visibility = View.VISIBLE
        mTvErrorMsg.text = errMsg
    }

    override fun dismiss() {
        unNetReceiver()
        super.dismiss()
    }

    fun setNetConnectListener(listener: NetConnectListener) {
        netConnectListener = listener
    }

    interface NetConnectListener {
        fun onNetworkChanged()

        fun onKeyEvent(keyCode: Int, keyEvent: KeyEvent)
    }

    enum class NetConnectChannel {
        ROUTE,
        EXTRA_NETWORK,
        SERVER
    }

    companion object {
        /**
         * Acts only on ACTION_DOWN. BACK dismisses and consumes the event. Center or Enter
         * dismisses, showing a long toast first if the feedback button is visible. Any other key
         * dismisses too, and DPAD_UP or DPAD_DOWN are first forwarded to the listener. Every path
         * except BACK returns false, so the event also reaches default handling.
         */
        private fun handleKeyEvent(
            detectionDialog: NetworkDetectionDialog,
            dialog: DialogInterface,
            keyCode: Int,
            keyEvent: KeyEvent
        ): Boolean {
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                    detectionDialog.dismiss()
                    return true
                }
                if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (detectionDialog.mBtnNetFb.visibility == View.VISIBLE) {
                        val message: String = detectionDialog.hostContext.getString(R.string.nd_fb_suc)
                        ToastUtil.showToast(detectionDialog.hostContext, message, Toast.LENGTH_LONG)
                    }
                    detectionDialog.dismiss()
                } else {
                    if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        detectionDialog.netConnectListener?.onKeyEvent(keyCode, keyEvent)
                    }
                    detectionDialog.dismiss()
                }
            }
            return false
        }
    }
}
