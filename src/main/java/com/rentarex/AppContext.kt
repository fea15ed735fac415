package com.rentarex

import android.content.Context

/** The application context, once AppInitializer has set it. */
object AppContext {
    @JvmStatic
    fun get(): Context = AppInitializer.appContext

    @JvmStatic
    fun getContext(): Context = AppInitializer.appContext
}
