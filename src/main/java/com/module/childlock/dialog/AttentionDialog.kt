/*
 * Shows a notice dialog that, on confirm, closes itself and asks ChildLockDialogHelper to open the
 * set-password dialog with the same callback. Views are found through a cache that onDestroyView
 * empties. onCreate sets the style, onStart sizes the window, and onViewCreated wires both buttons
 * and focuses confirm. The cancel button and a system cancel both report onCancelled.
 */
package com.module.childlock.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.module.R
import com.module.childlock.listener.ChildLockDialogHelper
import com.zhy.autolayout.utils.AutoUtils

/**
 * 注意事项提示框，确认后打开设置密码框
 */
class AttentionDialog : DialogFragment(), View.OnClickListener {


    /**
     * Holds views of the current view hierarchy only, keyed by id.
     */
    var viewCache = mutableMapOf<Int, View>()


    private val tag = "AttentionDialog"

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null before the view exists or after it is destroyed; misses are not cached, so a
     * later call retries the lookup.
     */
    fun findView(id: Int): View? {
        var v = viewCache[id]
        if (v != null) return v
        v = view?.findViewById(id)
        return if (v != null) {
            viewCache[id] = v
            v
        } else null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    /**
     * The style must be set here, before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 如果需要全屏 使用STYLE_NORMAL
        setStyle(
            STYLE_NO_TITLE, R.style.InputPasswordDialog
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //加载布局
        return inflater.inflate(
            R.layout.dialog_attention, container, true
        )
    }


    /**
     * 配置中间dialog大小
     */
    override fun onStart() {
        super.onStart()
        // The window exists only after super.onStart; both sizes come from AutoUtils screen
        // scaling and are applied with setLayout.
        val window = this.dialog?.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = AutoUtils.getPercentWidthSize(820)
            attributes.height = AutoUtils.getPercentHeightSize(480)
            window.setLayout(attributes.width, attributes.height);
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both ids must be Buttons in the layout, or the casts throw.
        setupClickListeners()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        //默认聚焦
        (findView(R.id.mButtonConfirm) as Button).requestFocus()
    }

    fun setupClickListeners() {
        (findView(R.id.mButtonCancel) as Button).setOnClickListener(this)
        (findView(R.id.mButtonConfirm) as Button).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mButtonConfirm -> {
                // Dismisses first, then passes the callback on to the set-password dialog; context
                // must be a FragmentActivity.
                dismissAllowingStateLoss()
                ChildLockDialogHelper.getInstance()
                    .showSetPasswordDialog((context as FragmentActivity).supportFragmentManager, callback)
            }
            R.id.mButtonCancel -> {
                callback?.onCancelled()
                dismissAllowingStateLoss()
            }
        }
    }


    var callback: ChildLockCallbacks.AttentionCallback? = null

    /**
     * Back press or outside touch reports cancellation like the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancelled()
    }


    private var dismissListener: DialogInterface.OnDismissListener? = null
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it.onDismiss(dialog)
        }
    }

}
