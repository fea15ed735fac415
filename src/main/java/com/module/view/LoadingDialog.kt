package com.module.view

import android.app.Dialog
import android.content.Context
import com.module.R

/** A spinner in a dialog, shown while a page loads its data. */
class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {
    init {
        setContentView(LoadingView(context, null))
        setCancelable(true)
    }
}
