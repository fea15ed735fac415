/*
 * Loads live channel data for a channel type using a cached data version and shows it on an
 * EpgDataListener. The version string may carry an expiry part after a semicolon, which is split
 * off before the request. On a fresh response, the subscriber stores the new version with its
 * expiry re-appended in CacheUtils under the channel type, in the same version;expiry form that
 * loadLiveData splits.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.AppInitializer
import com.rentarex.callback.EpgDataListener
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetLiveDataResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.common.utils.cache.CacheUtils
import io.reactivex.schedulers.Schedulers

class GetLiveDataPresenter(view: EpgDataListener) : ValueHolder<EpgDataListener>(view) {

    private val tag = GetLiveDataPresenter::class.java.simpleName

    fun loadLiveData(channelType: Int, dataVersion: String, withLifecycle: Boolean = true) {
        // Only the first two parts are used: v7;3600 sends version v7 and expiry 3600, v7 alone
        // sends v7 with an empty expiry, and v7;3600;x drops the x.
        val dataVersionSplit = dataVersion.split(";")
        var dataVersionFinal = dataVersion
        var expireTimeStr = ""
        if (dataVersionSplit.isNotEmpty() && dataVersionSplit.size > 1) {
            dataVersionFinal = dataVersionSplit[0]
            expireTimeStr = dataVersionSplit[1]
        }
        val observable = PortalHelper.get().getLiveData(channelType, dataVersionFinal, expireTimeStr).subscribeOn(Schedulers.io())
        // With withLifecycle false, bindLifecycle receives null instead of the view's lifecycle
        // transformer.
        bindLifecycle(observable, if (withLifecycle) value.lifecycleTransformer() else null)
            .subscribe(GetLiveDataSubscriber(this, channelType))
    }

    class GetLiveDataSubscriber(private val presenter: GetLiveDataPresenter, private val channelType: Int) : BaseObserver<GetLiveDataResult>() {

        override fun onNext(getLiveDataResult: GetLiveDataResult) {
            super.onNext(getLiveDataResult)
            // A 304 return code is passed to the view as is, without the data checks or cache
            // update below, so the view must handle a result that may carry no channel list.
            if (getLiveDataResult.returnCode == "304") {
                presenter.value.showLiveData(getLiveDataResult, channelType)
            } else if (getLiveDataResult.data == null || isListEmpty(getLiveDataResult.data?.channelList)) {
                // Missing data or an empty channel list is reported as portal100023 for this
                // channel type.
                presenter.value.showLiveDataError("portal100023", channelType)
            } else {
                // A new version is cached only when the response carries one; for example, version
                // v8 with expiry 7200 stores v8;7200, and with no expiry just v8.
                if (!getLiveDataResult.data?.dataVersion.isNullOrEmpty()) {
                    var dataVersion = getLiveDataResult.data?.dataVersion
                    if (isStringNotEmpty(getLiveDataResult.data?.expireTimeStr)) {
                        dataVersion += ";${getLiveDataResult.data?.expireTimeStr}"
                    }
                    // The cache key is the bare channel type number, for example "2" for channel
                    // type 2.
                    CacheUtils.getInstance().putValue(AppInitializer.context, channelType.toString(), dataVersion)
                }
                presenter.value.showLiveData(getLiveDataResult, channelType)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Request failures use the eb2, 500 and 500 code set and keep the channel type, so the
            // view knows which channel failed.
            presenter.value.showLiveDataError(resolveErrorCode(e, "eb2", "500", "500"), channelType)
        }

    }
}
