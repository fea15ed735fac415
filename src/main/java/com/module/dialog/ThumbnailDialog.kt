/*
 * Plain Dialog stating that thumbnails are unavailable, with one of two messages picked by
 * AppUtils.shouldUseFallback(). The layout is set in init so that setupViews, called from
 * onCreate, can find its views; onStart stretches the window to fill the screen. Any call to
 * dismiss, including from the close button, stores the current time under
 * "thumbnail_not_support_time" in PrefsManager and then invokes the optional listener.
 */
package com.module.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.common.utils.device.AppUtils
import com.module.R
import com.module.util.PrefsManager

/** * 缩略图不支持时的提示对话框 * 
 */
class ThumbnailDialog(context: Context) : Dialog(context, R.style.InputPasswordDialog) {

    private val TAG = ThumbnailDialog::class.java.simpleName
    private var dismissListener: (() -> Unit)? = null
    init {
        // Content is set at construction, before onCreate, so findViewById in setupViews finds the
        // views.
        setContentView(R.layout.dialog_tip_thumbnail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        val window = window ?: return
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setLayout(params.width, params.height)
    }

    override fun dismiss() {
        // Stored in milliseconds since the epoch, written before the listener runs so the listener
        // can read it.
        PrefsManager.getInstance().put("thumbnail_not_support_time", System.currentTimeMillis())
        dismissListener?.invoke()
        super.dismiss()
    }

    private fun setupViews() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // When no fallback is used the device message is shown, otherwise the identity message;
        // both go into the same TextView.
        if (!AppUtils.shouldUseFallback()) {
            findViewById<TextView>(R.id.mIvContent).text = context.getString(R.string.thumbnail_device_not_support)
        } else {
            findViewById<TextView>(R.id.mIvContent).text = context.getString(R.string.thumbnail_identity_not_support)
        }

        findViewById<Button>(R.id.mBtnClose).setOnClickListener {
            dismiss()
        }
    }


    fun setDismissListener(dismissListener: (() -> Unit)) {
        this.dismissListener = dismissListener
    }
}
