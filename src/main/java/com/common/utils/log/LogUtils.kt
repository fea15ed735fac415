package com.common.utils.log

object LogUtils {
    @JvmStatic
    fun info(tag: String, msg: String) = LogUtil.info(tag, msg)
}
