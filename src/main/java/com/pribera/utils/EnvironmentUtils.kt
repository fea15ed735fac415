package com.pribera.utils

import android.content.Context
import android.net.ConnectivityManager
import java.util.Locale

object EnvironmentUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isEnglish(): Boolean = Locale.getDefault().language == "en"
}
