/*
 * Builds terminal authorization and address requests from the device serial and local MAC address,
 * and hands them to the shared DcsHttpClient singleton, returning its Observable unchanged. Device
 * identity is read at each call rather than cached. requestAddr also sends a preset flag derived
 * from whether the device still reports its default serial.
 */
package com.rentarex.api2

import com.common.utils.device.DeviceSerial
import com.rentarex.bean.DcsAuthBean
import com.rentarex.bean.DcsGetAddrBean
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.result.DcsBaseResult
import io.reactivex.Observable

class DcsAuthService {

    private val tag = javaClass.simpleName
    private var client = DcsHttpClient.instance

    /**
     * dcsAuth calls this with its authMode as offLineFlag, so both names reach the same request.
     */
    fun requestAuth(
        authVersion: String,
        authCode: String,
        offLineFlag: Int
    ): Observable<DcsBaseResult> {
        val serialNo = DeviceSerial.serial
        val deviceMac = DeviceInfo2.getLocalMac()
        return client.postAuth(
            DcsAuthBean(
                serialNo,
                authVersion,
                authCode,
                deviceMac,
                offLineFlag
            )
        )
    }

    fun requestAddr(
        authVersion: String,
        authCode: String,
        terminalID: String?,
        offLineFlag: Int
    ): Observable<DcsBaseResult> {
        val serialNo = DeviceSerial.serial
        // For example, a device that reports its default serial sends preStatus 0, and any other
        // device sends 1.
        val preStatus = if (DeviceSerial.hasDefaultSerial())
            0 else 1 // 0 表示预置， 1 客户授权码
        val deviceMac = DeviceInfo2.getLocalMac()
        return client.postAddr(
            DcsGetAddrBean(
                serialNo, authVersion, authCode,
                terminalID, preStatus, deviceMac, offLineFlag
            )
        )
    }

    companion object {
        /**
         * The lazy delegate creates one service on first access, and instance, get() and
         * getLazyInstance() all return that same object.
         */
        private val singleton: DcsAuthService by lazy { DcsAuthService() }

        val instance: DcsAuthService
            get() = singleton

        fun get(): DcsAuthService = singleton
        fun getLazyInstance(): DcsAuthService = singleton
    }

    /** Terminal authentication under the name presenters use. */
    fun dcsAuth(authVersion: String, authCode: String, authMode: Int): Observable<DcsBaseResult> =
        requestAuth(authVersion, authCode, authMode)
}
