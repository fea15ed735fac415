/*
 * Fetches the device sn token on the io scheduler and turns the reply into credentials. When isNew
 * is "1", the code derives a password, records the user id as verification token, and saves both
 * to the cache and to DeviceInfo. Any other reply needs a non-empty snToken and only sets the name
 * and password in UserSessionManager. Either path ends in onSnTokenSuccess; a missing required
 * value ends in onSnTokenError with an empty code.
 */
package com.rentarex.presenter

import android.content.Context
import android.text.TextUtils
import com.common.utils.cache.CacheUtils
import com.common.utils.device.ContentIdUtils
import com.common.utils.device.DeviceInfo
import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.detect.HookDetectionStrings
import com.rentarex.observer.BaseObserver
import com.rentarex.result.SnTokenResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SnTokenView
import io.reactivex.schedulers.Schedulers
import java.util.Locale

public class SnTokenPresenter(view: SnTokenView) : ValueHolder<SnTokenView>(view) {

    private val tag = javaClass.simpleName

    fun loadSnToken(context: Context) {
        val rxJava =
            PortalHelper.get().getSnToken(context).subscribeOn(Schedulers.io())
                .bindLifecycle(getValue().lifecycleTransformer())
        rxJava.subscribe(SnTokenObserver(this, context))
    }

    class SnTokenObserver internal constructor(
        private val presenter: SnTokenPresenter,
        private val context: Context
    ) : BaseObserver<SnTokenResult>() {

        override fun onNext(result: SnTokenResult) {
            super.onNext(result)
            if ("1" == result.data.isNew) {
                // Without an snToken the password is the raw sn, or empty; otherwise it is the
                // lowercase MD5 of snToken with "cloudstream" appended. For example, a null
                // snToken with sn "A1" gives "A1".
                val userPassword: String = if (result.data.snToken.isNullOrEmpty()) {
                    result.data.sn ?: ""
                } else {
                    ContentIdUtils.MD5(result.data.snToken + "cloudstream").lowercase(Locale.ROOT)
                }
                UserSessionManager.setUserPassword(userPassword)
                // The check reads the password back from UserSessionManager. If both sn and
                // snToken are missing, processing stops here before anything is saved or success
                // is reported.
                if (UserSessionManager.getUserPassword()
                        .isEmpty()
                ) {
                    presenter.getValue().onSnTokenError("")
                    return
                }
                UserSessionManager.setVerificationToken(result.data.userId ?: "")
                // The password is backed up under SP_SN_BACKUP as the password followed by ",1".
                // DeviceInfo then stores the password, the verification token and a flag of "1".
                CacheUtils.putValue(
                    context,
                    HookDetectionStrings.SP_SN_BACKUP,
                    UserSessionManager.getUserPassword() + ",1"
                )
                DeviceInfo.saveProperty(
                    DeviceInfo.getSnTokenKeyName(),
                    UserSessionManager.getUserPassword()
                )
                DeviceInfo.saveProperty(
                    DeviceInfo.getDeviceIdKeyName(),
                    UserSessionManager.getVerificationToken()
                )
                DeviceInfo.saveProperty(
                    DeviceInfo.getSnFlagKeyName(),
                    "1"
                )
            } else {
                if (TextUtils.isEmpty(result.data.snToken)) {
                    presenter.getValue().onSnTokenError("")
                    return
                }
                // This path saves nothing to the cache or DeviceInfo. Kotlin's lowercase() is
                // locale-independent, so the hash has the same form as the Locale.ROOT one above.
                UserSessionManager.setUserName(result.data.snToken!!)
                UserSessionManager.setUserPassword(
                    ContentIdUtils.MD5(result.data.snToken + "cloudstream").lowercase()
                )
            }
            presenter.getValue().onSnTokenSuccess()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onSnTokenError(error.resolveErrorCode("EA7", "EA9", "500"))
        }
    }
}
