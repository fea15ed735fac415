/*
 * Keeps a process-wide application Context, and setContext ignores null, leaving any previously
 * stored context in place.
 */
@file:JvmName("TheRouterTrojan")
@file:JvmMultifileClass

package com.therouter

import android.content.Context

private var applicationContext: Context? = null

fun getApplicationContext(): Context? = applicationContext

fun setContext(context: Context?) = context?.let {
    applicationContext = it
}
