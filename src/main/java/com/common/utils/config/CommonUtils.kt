package com.common.utils.config

import com.common.utils.device.LanguageUtils

/** Another name callers use for ProductRegistry. */
object CommonUtils {
    @JvmField
    val instance: ProductRegistry = com.common.utils.config.ProductRegistry

    @JvmField
    val ProductRegistry: ProductRegistry = instance

    @JvmStatic
    fun getInstance(): ProductRegistry = instance

    @JvmStatic
    fun isChinese(): Boolean = LanguageUtils.isChinese()
}
