/*
 * Dialog fragment base that caches looked-up views by id until its view is destroyed, and shows
 * and dismisses itself with calls that tolerate state loss.
 */
package com.module.ui

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.module.util.ReflectUtils

open class BaseDialogFragment : DialogFragment() {

    // 使用 ID 作为 key 避免重复查找
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun dismissDialog() {
        // dismissAllowingStateLoss avoids the exception that a plain dismiss would raise after the
        // host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 通过反射设置 mDismissed 与 mShownByMe，再以 commitAllowingStateLoss 提交
        val clazz = Class.forName("androidx.fragment.app.DialogFragment")
        ReflectUtils.setField(clazz, this, "mDismissed", false)
        ReflectUtils.setField(clazz, this, "mShownByMe", true)
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        // commitAllowingStateLoss lets show run after the host has saved its state instead of
        // throwing, at the cost of the add being lost if that state is later restored.
        ft.commitAllowingStateLoss()
    }
}
