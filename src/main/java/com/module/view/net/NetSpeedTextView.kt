package com.module.view.net

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.module.l.download.StringCallback

/** Shows the download speed NetSpeedMonitor reports while this view is registered with it. */
class NetSpeedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), StringCallback {
    override fun onResult(speed: String) {
        text = speed
    }
}
