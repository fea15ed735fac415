package com.component.service

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.rentarex.result.ChildColumn

/**
 * TheRouter key of the live service. The launch screen calls it by the names below the
 * implementation's, which map onto them.
 */
interface LiveServiceImplKey {
    fun init(context: Context)
    fun release()
    fun stopLive()
    fun addColumn(column: ChildColumn, position: Int)
    fun removeColumn(column: ChildColumn, position: Int)
    fun updateColumn(column: ChildColumn, position: Int)
    fun createView(context: Context, attrs: AttributeSet): View

    fun startLiveService(activity: Activity) = init(activity)
    fun onStartupReady() = release()
    fun onFreeColumn(column: ChildColumn, position: Int) = addColumn(column, position)
    fun onRestrictedColumn(column: ChildColumn, position: Int) = removeColumn(column, position)
    fun onAv1Column(column: ChildColumn, position: Int) = updateColumn(column, position)
    fun onAllColumnsLoaded() = stopLive()
}
