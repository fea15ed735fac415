/*
 * Shows a modal dialog whose two buttons report the user's choice over the default EventBus and
 * then close it. Re-login posts FlagHolder(true) and exit posts FlagHolder(false).
 */
package com.pribera.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.common.utils.state.FlagHolder
import com.pribera.R
import org.greenrobot.eventbus.EventBus

class PageExpiredDialog(context: Context) : Dialog(context, R.style.dialog_style) {
    
    init {
        setContentView(R.layout.dialog_page_expired)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }
    
    private fun initViews() {
        // Touch outside and the back key are both disabled, so the user cannot close the dialog
        // without one of the buttons posting an event.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        
        findViewById<Button>(R.id.mBtnReLogin).setOnClickListener {
            onReLoginClick(it)
        }
        findViewById<Button>(R.id.mBtnExit).setOnClickListener {
            onExitClick(it)
        }
    }
    
    fun onReLoginClick(view: View) {
        EventBus.getDefault().post(FlagHolder(true))
        dismiss()
    }
    
    fun onExitClick(view: View) {
        EventBus.getDefault().post(FlagHolder(false))
        dismiss()
    }
}
