/*
 * Gathers the channel, user credential, device identifiers, app and system versions, product key
 * and build fields. It packs them with the caller's meta and sign data into one PreInstallAuthBean
 * and posts it on the io scheduler. The reply's returnCode decides the view call: an empty code
 * gives showError("500"), "0" or "2" gives showSuccess, and any other code is shown as the error.
 * Stream errors go through resolveErrorCode.
 */
package com.rentarex.presenter

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.app.channel.reader.ChannelReader
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.rentarex.api2.PreInstallAuthApi
import com.rentarex.AppInitializer
import com.rentarex.bean.PreInstallAuthBean
import com.rentarex.cdn.DeviceInfo
import com.rentarex.cdn.UserSessionManager
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.PreInstallAuthView
import io.reactivex.schedulers.Schedulers

class PreInstallAuthPresenter(view: PreInstallAuthView) : ValueHolder<PreInstallAuthView>(view) {
    /**
     * 预置鉴权上报
     */
    fun preInstallAuth(metaData: String, signData: String, context: Context) {
        var channelId = ChannelReader.getChannel(AppInitializer.context)
        // A null channel from ChannelReader falls back to "default", so the bean never gets a null
        // channel id.
        channelId = channelId ?: "default"
        val basicUserAuthorization = UserSessionManager.userPassword
        val imei = DeviceInfo.getImei(context)
        val mac = DeviceInfo.getMacAddress(context)
        val deviceType = DeviceInfo.getDeviceType()
        val appVersion = AppUtils.getVersionCode(AppInitializer.context).toString()
        val tvSystemVersion = AppUtils.getSystemVersion()
        // Channel, version code and product key are read with the application context from
        // AppInitializer, while IMEI and MAC use the context passed in.
        val productKey = ProductRegistry.instance.productAdapter.getProductKey(AppInitializer.context)
        val deviceModel = Build.MODEL
        // Build.PRODUCT is sent in the field named supportElec.
        val supportElec = Build.PRODUCT
        PreInstallAuthApi.getInstance()
                .preInstallAuth(PreInstallAuthBean(metaData, signData, basicUserAuthorization,
                        imei, mac, deviceType, appVersion, tvSystemVersion, productKey, deviceModel, supportElec, channelId))
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<BaseResult>() {
                    override fun onNext(result: BaseResult) {
                        super.onNext(result)
                        if (TextUtils.isEmpty(result.returnCode)) {
                            value.showError("500")
                            return
                        }
                        if (result.returnCode == "0" || result.returnCode == "2") {
                            // 上报成功
                            value.showSuccess()
                        } else {
                            value.showError(result.returnCode)
                        }
                    }

                    override fun onError(error: Throwable) {
                        super.onError(error)
                        val code = error.resolveErrorCode("EA7", "EA9", "500")
                        value.showError(code)
                    }
                })
    }
}
