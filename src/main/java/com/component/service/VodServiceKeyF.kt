package com.component.service

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** TheRouter key of the VOD views other parts inflate (com.prinolix.factory.ViewFactory.CustomViewFactory). */
interface VodServiceKeyF {
    fun createPlayerWindow(context: Context, attrs: AttributeSet): View
    fun createBottomScrollView(context: Context, attrs: AttributeSet): View
    fun createMenuPanel(context: Context, attrs: AttributeSet): View
    fun createLeftPanel(context: Context, attrs: AttributeSet): View
    fun createNotificationBar(context: Context, attrs: AttributeSet): View
    fun createPosterView(context: Context, attrs: AttributeSet): View
}

typealias VodViewProvider = VodServiceKeyF
