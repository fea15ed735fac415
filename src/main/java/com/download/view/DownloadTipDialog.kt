/*
 * A centered confirmation dialog whose title and buttons depend on one of four TYPE_ codes.
 * Confirm closes the dialog and then runs the callback with the task and play bean given at
 * construction. Cancel only closes it.
 */
package com.download.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.download.R
import com.download.bean.LocalPlayBean
import com.download.task.DownloadTask
import com.lzy.okgo.model.Progress
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_download_tip.*

class DownloadTipDialog(
    context: Context,
    private val type: Int,
    private val onDelCallBack: (task: DownloadTask?, playBean: LocalPlayBean?) -> Unit,
    private val progress: Progress? = null,
    private val item: DownloadTask? = null,
    private val playBean: LocalPlayBean? = null
) : Dialog(context, R.style.InputPasswordDialog) {
    /** The tip alone, its confirm running [callback] (the trailing-lambda form callers use). */
    constructor(context: Context, type: Int, callback: (task: DownloadTask?, playBean: LocalPlayBean?) -> Unit) :
            this(context, type, callback, null)

    // Any other type value leaves the layout's default title with cancel visible.
    companion object {
        const val TYPE_EXIST = 0
        const val TYPE_DELETE = 1
        const val TYPE_ERROR = 2
        const val TYPE_STORAGE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_download_tip)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val window = window ?: return
        window.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentWidthSize(660))
        window.setGravity(Gravity.CENTER)
    }

    private fun initViews() {
        // Cancel is visible by default. The error and storage types hide it, leaving confirm as
        // the only choice.
        mBtCancel.visibility = View.VISIBLE
        when (type) {
            TYPE_EXIST -> {
                mTvTitle.text = context.getString(R.string.download_delete_exist_video)
            }
            TYPE_DELETE -> {
                // The title gets a whole-number percentage, computed in Long. For example, 30 of
                // 120 bytes gives 30*100/120 = 25. A null progress or a zero total gives 0, which
                // avoids dividing by zero.
                mTvTitle.text = String.format(
                    context.getString(R.string.download_ensure_delete),
                    if (progress == null || progress.totalSize == 0L) 0 else (progress.currentSize * 100 / progress.totalSize).toInt()
                )
            }
            TYPE_ERROR -> {
                mTvTitle.text = context.getString(com.prinolix.R.string.download_failed)
                mBtCancel.visibility = View.GONE
            }
            TYPE_STORAGE -> {
                mTvTitle.text = context.getString(R.string.download_storage_insufficient)
                mBtCancel.visibility = View.GONE
            }
        }
        mBtConfirm.setOnClickListener {
            // The dialog closes before the callback runs. Through the short constructor, both
            // arguments are null.
            dismiss()
            onDelCallBack(item, playBean)
        }
        mBtCancel.setOnClickListener {
            dismiss()
        }
    }
}
