package com.module.childlock.view

import android.content.Context
import android.util.AttributeSet
import com.module.view.AutoFocusedTextView

/** A marquee text line, as the child lock and account dialogs show notices. */
class MarqueTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoFocusedTextView(context, attrs)
