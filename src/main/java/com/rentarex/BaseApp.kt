package com.rentarex

import android.content.Context

/** The application as the shared code sees it: its context and build names. */
object BaseApp {
    @JvmStatic
    val context: Context
        @JvmName("contextValue") get() = AppInitializer.appContext

    @JvmStatic
    fun getContext(): Context = AppInitializer.appContext
}
