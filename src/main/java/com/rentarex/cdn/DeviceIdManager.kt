package com.rentarex.cdn

/** Device-id start-up step; the id itself lives in DeviceInfo2. */
object DeviceIdManager {
    @JvmStatic
    fun initDeviceId() = DeviceInfo2.initDeviceId()
}
