/*
 * Shows a dialog that cannot be cancelled by touch or back, so it closes only through its two
 * buttons. The set button opens the system developer settings, logs, asks AppRestarter to restart
 * this package and dismisses; the later button only dismisses.
 */
package com.module.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.common.utils.device.AppUtils
import com.core.layout.Logger
import com.module.R
import com.module.app.AppRestarter
import kotlinx.android.synthetic.main.dialog_not_keep_activities.*

class NotKeepActivitiesDialog(context: Context) : Dialog(context, R.style.InputPasswordDialog), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_not_keep_activities)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvent()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initEvent() {
        // With both disabled, a button click is the only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        mBtnSet.setOnClickListener(this)
        mBtnLater.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnSet -> {
                // Order here: settings activity first, then the log call, then the restart request
                // with this app's package name, and dismiss last.
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                Logger.log("nkad")
                AppRestarter.restart(context, AppUtils.getPackageName(context))
                dismiss()
            }
            R.id.mBtnLater -> dismiss()
        }
    }
}
