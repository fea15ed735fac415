package com.module.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Registered for CONNECTIVITY_ACTION; tells its listener the active network's type (-1 for none)
 * and info.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    private var listener: NetworkChangeListener? = null

    interface NetworkChangeListener {
        fun onNetworkTypeChanged(type: Int) {}
        fun onNetworkInfoChanged(info: NetworkInfo?)
    }

    fun setNetworkChangeListener(listener: NetworkChangeListener?) {
        this.listener = listener
    }

    fun setListener(listener: NetworkChangeListener?) = setNetworkChangeListener(listener)

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        listener?.onNetworkTypeChanged(if (info != null && info.isConnected) info.type else -1)
        listener?.onNetworkInfoChanged(info)
    }
}
