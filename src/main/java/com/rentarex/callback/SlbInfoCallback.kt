package com.rentarex.callback

import com.rentarex.result.GetSlbInfoBeanResultData
import com.trello.rxlifecycle3.LifecycleTransformer

/** The answer of ConfigRequest (the line/CDN config, getSlbInfo); CdnManager has taken it already. */
interface SlbInfoCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onSlbInfoSuccess(data: GetSlbInfoBeanResultData)
    fun onSlbInfoFail(errCode: String) {}
}
