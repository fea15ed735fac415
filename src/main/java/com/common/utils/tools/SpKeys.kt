package com.common.utils.tools

import com.common.utils.device.DeviceInfo

object SpKeys {
    @JvmStatic
    fun renewFlagKey() = DeviceInfo.renewFlagKeyName
}
