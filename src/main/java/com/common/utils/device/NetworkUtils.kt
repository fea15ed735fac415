package com.common.utils.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?): NetworkInfo? =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic
    fun isConnected(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic fun isNetworkAvailable(context: Context?) = isConnected(context)
    @JvmStatic fun isNetworkConnected(context: Context?) = isConnected(context)

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean =
        activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    @JvmStatic
    fun isEthernetConnected(context: Context?): Boolean =
        activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_ETHERNET } == true
}
