/*
 * Sends the DCS auth request and turns its reply into a success or failure callback on the held
 * AuthView. authenticate subscribes AuthObserver on the io scheduler, bound to the view's
 * lifecycle. On a reply, the observer stores the session region, updates the sync offset and
 * records an elapsed-realtime stamp, then decrypts the payload, parses a token and derives a code
 * from it. updateTimeOffset reads the region, so it must run after setRegion.
 */
package com.rentarex.presenter

import android.os.SystemClock
import android.text.TextUtils
import codec.auth.util.CryptoUtils
import com.norvanex.report.AnalyticsTracker
import com.common.utils.cache.CacheUtils
import com.core.layout.GsonProvider
import com.rentarex.api2.DcsHelper
import com.rentarex.AppInitializer
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.JsonEncryptor
import com.rentarex.cdn.TimeUtils
import com.rentarex.observer.BaseObserver
import com.rentarex.result.DcsAuthResultData
import com.rentarex.result.DcsBaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.parseInt
import com.rentarex.rx.parseLong
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.AuthView
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

class AuthPresenter(view: AuthView) : ValueHolder<AuthView>(view) {
    private val tag: String = javaClass.simpleName

    /**
     * authVersion and authMode go to the request and are also kept by the observer, which passes
     * them back in onAuthSuccess.
     */
    fun authenticate(authVersion: String, authCode: String, authMode: Int) {
        val observable =
            DcsHelper.get().dcsAuth(authVersion, authCode, authMode)
                .subscribeOn(Schedulers.io())
        observable.bindLifecycle(value.lifecycleTransformer())
            .subscribe(AuthObserver(this, authVersion, authMode))
    }

    private class AuthObserver(
        private val outer: AuthPresenter,
        private val authVersion: String,
        private val authMode: Int
    ) :
        BaseObserver<DcsBaseResult>() {
        override fun onNext(dcsBaseResult: DcsBaseResult) {
            super.onNext(dcsBaseResult)
            // A null timestamp is stored as an empty string. updateTimeOffset reads this value on
            // the next line, so these two calls must stay in this order.
            AuthSession.instance.setRegion(dcsBaseResult.timestamp ?: "")
            outer.updateTimeOffset()
            AnalyticsTracker.get().updateRegion(AuthSession.instance.region)
            // The same elapsed-realtime stamp is written in onError as well, so it records the
            // last reply of either kind.
            CacheUtils.instance.putValue(
                AppInitializer.getContext(),
                "dcs_realtime",
                SystemClock.elapsedRealtime()
            )
            // The payload is decrypted with the default key and parsed by Gson; the random field
            // is the token used below.
            if (!dcsBaseResult.data.isStringEmpty()) {
                var authData =
                    JsonEncryptor.decrypt(dcsBaseResult, JsonEncryptor.DEFAULT_KEY)
                if (!TextUtils.isEmpty(authData)) {
                    val dcsAuthResultData =
                        GsonProvider.getGson()
                            .fromJson(authData, DcsAuthResultData::class.java)
                    val authToken = dcsAuthResultData?.random
                    if (dcsAuthResultData != null && !TextUtils.isEmpty(authToken)) {
                        var ctk = CryptoUtils.generateCode(authToken)
                        // An empty generated code is replaced by "unknown", so onAuthSuccess gets
                        // a non-empty code.
                        if (TextUtils.isEmpty(ctk)) {
                            ctk = "unknown"
                        }
                        outer.value.onAuthSuccess(authVersion, ctk!!, authToken!!, authMode)
                        // Returning here skips the onAuthFailed call below, which handles an empty
                        // decrypt result, a null parse or an empty token.
                        return
                    }
                }
                outer.value.onAuthFailed("")
            } else {
                // Within onNext, an empty payload or one that yields no token reports failure,
                // and it does so with an empty code.
                outer.value.onAuthFailed("")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // onError leaves the region and sync time alone, so analytics gets the region stored
            // by the last successful reply.
            AnalyticsTracker.get().updateRegion(AuthSession.instance.region)
            CacheUtils.instance.putValue(
                AppInitializer.getContext(),
                "dcs_realtime",
                SystemClock.elapsedRealtime()
            )
            outer.value.onAuthFailed(e.resolveErrorCode("EA7", "EA9", "500"))
        }

    }

    // Stores the absolute difference between the session value and the offset-adjusted local clock.
    private fun updateTimeOffset() {
        // The parsed offset is subtracted from the current millis before the difference is taken:
        // region 5000, clock 4000 and offset 3 give abs(5000 - 3997) = 1003.
        abs(AuthSession.instance.region.parseLong() - (System.currentTimeMillis()+TimeUtils.getOffsetHours().parseInt()*-1)).run {
            AuthSession.instance.setLastSyncTime(this)
        }
    }
}
