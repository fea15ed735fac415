package com.rentarex.callback

import com.rentarex.result.GetSlbInfoBeanResultData
import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of ConfigRequest: the play lines (SLB info) the portal gives for the device. */
interface SlbInfoCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onSlbInfoSuccess(data: GetSlbInfoBeanResultData)
    fun onSlbInfoFail(code: String) {}
}
