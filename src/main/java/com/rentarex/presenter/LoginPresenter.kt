/*
 * Drives account login for a LoginView. autoLogin replays the stored user id and token in the
 * background. login and loginWithCompose send the entered credentials and hand the single reply to
 * LoginObserver or SimpleLoginObserver. Both observers sort the reply into one of three cases: a
 * full password login, a type "0" login, or a failure. They call the private handleLoginResult
 * before notifying the view, so stored session data is in place when the view reacts.
 * handleLoginResult writes or clears the shared UserSessionManager, AuthSession and cache entries,
 * then resets CDN state. The expiry time the observers save is what autoLogin later checks before
 * letting a replay continue.
 */
package com.rentarex.presenter

import com.norvanex.report.RangerInfo
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceInfo
import com.common.utils.device.DeviceSerial
import com.core.layout.SchedulerHelper
import com.rentarex.api2.PortalHelper
import com.rentarex.AppInitializer
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.observer.BaseObserver
import com.rentarex.result.LoginResult
import com.rentarex.result.LoginResultData
import com.rentarex.result.UserInfo
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.LoginView
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter(view: LoginView) : ValueHolder<LoginView>(view) {

    /**
     * Does nothing unless both a stored user id and a stored token exist. The request runs on the
     * io scheduler. The fourth subscribe callback receives the Disposable at subscription time, so
     * an expired session can cancel the call before any reply arrives.
     */
    fun autoLogin() {
        val userId = UserSessionManager.getUserId()
        val userToken = UserSessionManager.getUserToken()
        if (userId.isStringEmpty() || userToken.isStringEmpty()) return

        PortalHelper.get().loginWithToken(userId, userToken)
            .subscribeOn(Schedulers.io())
            .subscribe({ loginResult ->

                LoginViewHelper.handleLoginSuccess(loginResult)

            }, { throwable ->

                LoginViewHelper.printError(throwable)

            }, {

                LoginViewHelper.handleLoginComplete()

            }, { disposable ->

                LoginViewHelper.disposeIfExpired(disposable)
            })
    }

    /**
     * A type of "0" selects the non-password path. Any other value, including an empty string,
     * counts as a password login. The reply passes through SchedulerHelper.io2main() and is bound
     * to the view's lifecycle. LoginObserver handles it and also pushes a state param to
     * moduleBridging.
     */
    fun login(
        accountType: String,
        userName: String,
        password: String,
        type: String,
        whoKey: String?,
        ctToken: String?,
        loginProfile: String?,
    ) {
        val tag = this@LoginPresenter::class.java.simpleName
        val isPasswordLogin = type != "0"


        PortalHelper.get()
            .login(accountType, userName, password, type, whoKey, ctToken, loginProfile)
            .compose(SchedulerHelper.io2main())
            .bindLifecycle(value.lifecycle)
            .subscribe(
                LoginObserver(
                    isPasswordLogin,
                    tag,
                    this,
                    userName,
                    password,
                    accountType
                )
            )
    }

    /**
     * Uses the same request and the same type rule as login, with whoKey, ctToken and loginProfile
     * defaulting to null. The reply goes to SimpleLoginObserver, which stores the same session
     * data but never sets moduleBridging extra params.
     */
    fun loginWithCompose(
        accountType: String,
        userName: String,
        password: String,
        type: String,
        whoKey: String? = null,
        ctToken: String? = null,
        loginProfile: String? = null
    ) {
        val tag = this@LoginPresenter::class.java.simpleName
        val isPasswordLogin = type != "0"


        PortalHelper.get()
            .login(accountType, userName, password, type, whoKey, ctToken, loginProfile)
            .compose(SchedulerHelper.io2main())
            .bindLifecycle(value.lifecycle)
            .subscribe(
                SimpleLoginObserver(
                    isPasswordLogin,
                    tag,
                    this,
                    userName,
                    password,
                    accountType
                )
            )
    }

    /**
     * Both observers call this before notifying the view. The logged-in flag follows
     * isPasswordLogin. A type "0" login therefore ends with the flag false and the stored session
     * cleared.
     */
    private fun handleLoginResult(
        isPasswordLogin: Boolean,
        loginResultData: LoginResultData,
        userNameAndPassword: Pair<String, String>?,
        accountType: String
    ) {
        // 标记登录状态
        AuthSession.instance.setLoggedIn(isPasswordLogin)
        if (isPasswordLogin) {
            // 保存登录信息
            val userId = loginResultData.userId
            val userToken = loginResultData.userToken
            // Only the first portal code is kept; a null or empty list stores an empty string. The
            // observers reach this branch only after checking that this first code is non-empty.
            val portalCode =
                loginResultData.portalCodeList?.getOrNull(0)?.portalCode ?: ""
            UserSessionManager.saveLogin(userId, userToken, portalCode)

            // A null pair stores empty strings, but both observers pass a pair whenever
            // isPasswordLogin is true.
            UserSessionManager.setStoredUserName(userNameAndPassword?.first ?: "")
            UserSessionManager.setStoredUserPassword(userNameAndPassword?.second ?: "")
            UserSessionManager.setUserInfo(
                UserInfo(
                    userId = loginResultData.userId,
                    userToken = loginResultData.userToken,
                    customer = loginResultData.customer,
                    bindMail = loginResultData.bindMail,
                    email = loginResultData.email,
                    hasPay = loginResultData.hasPay,
                    restrictedStatus = loginResultData.restrictedStatus,
                    hasPwd = loginResultData.hasPwd,
                    childLockPwd = loginResultData.childLockPwd,
                    userIdentity = loginResultData.userIdentity,
                    appModel = loginResultData.appModel,
                    portalCodeList = loginResultData.portalCodeList,
                    accountType = loginResultData.accountType,
                    activeTime = loginResultData.activeTime,
                    areaCode = loginResultData.areaCode,
                    mobile = loginResultData.mobile,
                    bindMobile = loginResultData.bindMobile,
                    playlistUrl = loginResultData.playlistUrl
                )
            )

            // 保存登录时使用的 accountType
            UserSessionManager.setStoredAccountType(accountType)

            // 保存 verification_token
            UserSessionManager.setStoredVerificationToken(loginResultData.verificationToken ?: "")

            // A null area code is stored as an empty string, matching the verification token
            // handling above.
            UserSessionManager.setStoredAreaCode(loginResultData.areaCode ?: "")

            // 上报登录
            RangerInfo.UserTracker.track(
                loginResultData.userId,
                DeviceSerial.instance.serial
            )

            // 保存userId缓存
            CacheUtils.instance.putValue(
                AppInitializer.context,
                DeviceInfo.instance.userIdKeyName,
                loginResultData.userId
            )
            // 保存userIdentity缓存
            CacheUtils.instance.putValue(
                AppInitializer.context,
                DeviceInfo.instance.userIdentityKeyName,
                loginResultData.userIdentity
            )
            // 保存RenewFlagKey缓存
            CacheUtils.instance.putValue(
                AppInitializer.context,
                DeviceInfo.instance.renewFlagKeyName,
                loginResultData.renewFlag ?: ""
            )

        } else {
            // Clears the session in three steps: user info set to null, the id, token and portal
            // code saved as empty strings, then the stored credentials cleared.
            UserSessionManager.setUserInfo(null)
            UserSessionManager.saveLogin("", "", "")
            UserSessionManager.clearCredentials()
        }
        // 切换完用户后重置 CDN 状态
        CdnManager.instance.reset()
        // Runs after either branch, once the session has been written or cleared. A null
        // moduleBridging skips the refresh.
        ProductRegistry.instance
            .moduleBridging?.refresh()
    }

    /**
     * Callbacks used only by autoLogin's subscription.
     */
    private object LoginViewHelper {
        fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        fun handleLoginSuccess(loginResult: LoginResult) {
        }

        /**
         * A lastSyncTime of 0 means no expiry has been recorded, so the call goes ahead. Any other
         * value at or before the current time disposes the subscription immediately. For example,
         * an expiry saved as login time + 600000 lets replays through for ten minutes.
         */
        fun disposeIfExpired(disposable: Disposable) {
            // 登录有效期已过时取消订阅
            if (UserSessionManager.getLastSyncTime() != 0L && UserSessionManager.getLastSyncTime() <= System.currentTimeMillis()) {
                disposable.dispose()
            }
        }

        fun handleLoginComplete() {
        }
    }

    /**
     * Holds the credentials typed by the user so they can be saved on a successful password login.
     * loginType is the accountType that was passed to login.
     */
    class LoginObserver(
        private val isPasswordLogin: Boolean,
        private val tag: String,
        private val presenter: LoginPresenter,
        private val userName: String,
        private val password: String,
        private val loginType: String
    ) : BaseObserver<LoginResult>() {

        override fun onNext(loginResult: LoginResult) {
            super.onNext(loginResult)
            // A password reply counts as success only when it carries a user id, a token and a
            // non-empty first portal code. The && chain reaches the !! on portalCodeList only
            // after isListEmpty has returned false.
            val isOtherLoginSuccess =
                isPasswordLogin &&
                        !isListEmpty(loginResult.data.portalCodeList) &&
                        !loginResult.data.userId.isStringEmpty() &&
                        !loginResult.data.userToken.isStringEmpty() &&
                        !loginResult.data.portalCodeList!![0].portalCode.isStringEmpty()

            // A password login that fails those checks skips the type "0" branch and lands in the
            // last branch as a failure.
            if ((isPasswordLogin == true) && isOtherLoginSuccess) {
                presenter.value.let {
                    presenter.handleLoginResult(
                        isPasswordLogin, loginResult.data,
                        Pair(userName, password), loginType
                    )

                    // The password tip is shown only when all of these hold: login type "1", "2",
                    // "3" or "6", a non-empty password, a pwdTip of "yes", and the product adapter
                    // enabling tips. Otherwise the plain success callback runs with the full
                    // result.
                    if ((loginType == "1" || loginType == "2" || loginType == "3" || loginType == "6") && password.isStringNotEmpty() && loginResult.data.pwdTip == "yes" && ProductRegistry.instance.productAdapter.isPasswordTipEnabled()
                    ) {
                        it.onLoginSuccessWithTip(password, isPasswordLogin, loginResult)
                    } else {
                        it.onLoginSuccess(isPasswordLogin, loginResult)
                    }

                    //rec缓存时间初始化
                    if (!loginResult.data.recommCacheTime.isStringEmpty() && loginResult.data.recommCacheTime != "0") {
                        // A single value is stored as is. Two comma-separated values are summed,
                        // so "30,10" stores 40. Three or more parts store nothing, and "0" or an
                        // empty value skips the write. A non-numeric part makes Integer.parseInt
                        // throw.
                        val rcStrArr =
                            loginResult.data.recommCacheTime!!.split(",")
                        if (rcStrArr.size == 1) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "recommends_cache_time",
                                Integer.parseInt(loginResult.data.recommCacheTime!!)
                            )
                        } else if (rcStrArr.size == 2) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "recommends_cache_time",
                                Integer.parseInt(rcStrArr[0]) + Integer.parseInt(rcStrArr[1])
                            )
                        }
                    }

                    //栏目缓存时间
                    if (!loginResult.data.cacheTime.isStringEmpty() && loginResult.data.cacheTime != "0") {
                        // Follows the same parsing rule as recommCacheTime but writes to
                        // column_cache_time, e.g. "60,5" stores 65.
                        val cStrArr = loginResult.data.cacheTime!!.split(",")
                        if (cStrArr.size == 1) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "column_cache_time",
                                Integer.parseInt(loginResult.data.cacheTime!!)
                            )
                        } else if (cStrArr.size == 2) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "column_cache_time",
                                Integer.parseInt(cStrArr[0]) + Integer.parseInt(cStrArr[1])
                            )
                        }
                    }

                    // The expiry is updated only together with a non-zero heartbeat time.
                    // availableTime is multiplied by 1000 and added to the current millisecond
                    // clock, so 600 gives now + 600000. autoLogin's disposeIfExpired compares
                    // against this value.
                    if (!loginResult.data.heartBeatTime.isStringEmpty() && loginResult.data.heartBeatTime != "0") {
                        CacheUtils.instance.putValue(
                            AppInitializer.context,
                            "heartbeat_cache_time",
                            Integer.parseInt(loginResult.data.heartBeatTime)
                        )
                        if (loginResult.data.availableTime > 0) {
                            UserSessionManager.setLastSyncTime(
                                System.currentTimeMillis() + loginResult.data.availableTime * 1000
                            )
                        }
                    }


                    // State is set to "1" on both success branches and to "0" on both failure
                    // paths of this observer.
                    ProductRegistry.instance.moduleBridging?.let { appHelper ->
                        val param = hashMapOf<String, String?>()
                        param["state"] = "1"
                        appHelper.setExtraParams(param)
                    }
                }

            } else if (!isPasswordLogin) {
                presenter.value.let {
                    presenter.handleLoginResult(
                        isPasswordLogin = isPasswordLogin,
                        loginResultData = loginResult.data,
                        userNameAndPassword = null,
                        accountType = loginType
                    )

                    // This branch reads no reply fields itself. The view gets the success callback
                    // without the result object.
                    it.onLoginSuccess(isPasswordLogin)

                    ProductRegistry.instance.moduleBridging?.let {
                        val param = hashMapOf<String, String?>()
                        param["state"] = "1"
                        it.setExtraParams(param)
                    }
                }
            } else {
                // A returnCode of "0" or an empty one carries no usable code, so "ed2" is reported
                // instead. For example, a failed password login with returnCode "0" reports "ed2".
                val returnCode: String =
                    if (loginResult.returnCode != "0" && !loginResult.returnCode.isStringEmpty()) {
                        loginResult.returnCode
                    } else {
                        "ed2"
                    }
                ProductRegistry.instance.moduleBridging?.let {
                    val param = hashMapOf<String, String?>()
                    param["state"] = "0"
                    it.setExtraParams(param)
                }
                presenter.value.onLoginFailed(isPasswordLogin, returnCode)
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // Unlike the reply branches, an error leaves UserSessionManager untouched and still
            // marks the session as logged in before the view hears of the failure.
            AuthSession.instance.setLoggedIn(true)
            // 服务器报错，不清除token和用户数据
            val errorMessage: String? = resolveErrorCode(error, "EA7", "EA9", "500")
            ProductRegistry.instance.moduleBridging?.let {
                val param = hashMapOf<String, String?>()
                param["state"] = "0"
                it.setExtraParams(param)
            }
            presenter.value.onLoginFailed(isPasswordLogin, errorMessage)
        }
    }

    /**
     * Handles loginWithCompose replies with the same three branches and the same storage as
     * LoginObserver. It sends no state params to moduleBridging on any path.
     */
    class SimpleLoginObserver(
        private val isPasswordLogin: Boolean,
        private val tag: String,
        private val presenter: LoginPresenter,
        private val userName: String,
        private val password: String,
        private val loginType: String,
    ) : BaseObserver<LoginResult>() {

        override fun onNext(t: LoginResult) {
            super.onNext(t)

            val isOtherLoginSuccess =
                isPasswordLogin &&
                        !isListEmpty(t.data.portalCodeList) &&
                        !t.data.userId.isStringEmpty() &&
                        !t.data.userToken.isStringEmpty() &&
                        !t.data.portalCodeList!![0].portalCode.isStringEmpty()

            if ((isPasswordLogin == true) && isOtherLoginSuccess) {
                presenter.value.let {
                    presenter.handleLoginResult(
                        isPasswordLogin,
                        t.data,
                        Pair(userName, password),
                        loginType
                    )

                    if ((loginType == "1" || loginType == "2" || loginType == "3" || loginType == "6") &&
                        password.isStringNotEmpty() &&
                        t.data.pwdTip == "yes" &&
                        ProductRegistry.instance.productAdapter.isPasswordTipEnabled()
                    ) {
                        it.onLoginSuccessWithTip(
                            password, isPasswordLogin, t
                        )
                    } else {
                        it.onLoginSuccess(isPasswordLogin, t)
                    }

                    // Same comma parsing as in LoginObserver: one value is stored, two are summed,
                    // and more are ignored.
                    if (!t.data.recommCacheTime.isStringEmpty() && t.data.recommCacheTime != "0") {
                        val rcStrArr = t.data.recommCacheTime!!.split(",")
                        if (rcStrArr.size == 1) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "recommends_cache_time",
                                Integer.parseInt(t.data.recommCacheTime!!)
                            )
                        } else if (rcStrArr.size == 2) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "recommends_cache_time",
                                Integer.parseInt(rcStrArr[0]) + Integer.parseInt(rcStrArr[1])
                            )
                        }
                    }

                    if (!t.data.cacheTime.isStringEmpty() && t.data.cacheTime != "0") {
                        val cStrArr = t.data.cacheTime!!.split(",")
                        if (cStrArr.size == 1) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "column_cache_time",
                                Integer.parseInt(t.data.cacheTime!!)
                            )
                        } else if (cStrArr.size == 2) {
                            CacheUtils.instance.putValue(
                                AppInitializer.context,
                                "column_cache_time",
                                Integer.parseInt(cStrArr[0]) + Integer.parseInt(cStrArr[1])
                            )
                        }
                    }

                    // Same expiry rule as LoginObserver: availableTime times 1000 is added to now,
                    // and only when a non-zero heartbeat time is present.
                    if (!t.data.heartBeatTime.isStringEmpty() && t.data.heartBeatTime != "0") {
                        CacheUtils.instance.putValue(
                            AppInitializer.context,
                            "heartbeat_cache_time",
                            Integer.parseInt(t.data.heartBeatTime)
                        )
                        if (t.data.availableTime > 0) {
                            UserSessionManager.setLastSyncTime(
                                System.currentTimeMillis() + t.data.availableTime * 1000
                            )
                        }
                    }
                }

            } else if (!isPasswordLogin) {
                presenter.value.let {

                    presenter.handleLoginResult(
                        isPasswordLogin = isPasswordLogin,
                        loginResultData = t.data,
                        userNameAndPassword = null,
                        accountType = loginType
                    )

                    // As in LoginObserver, the type "0" success callback receives no result
                    // object.
                    it.onLoginSuccess(isPasswordLogin)
                }
            } else {
                // The failure code falls back to "ed2" when returnCode is "0" or empty.
                presenter.value.onLoginFailed(
                    isPasswordLogin,
                    errorCode = if (t.returnCode != "0" && !t.returnCode.isStringEmpty()) {
                        t.returnCode
                    } else {
                        "ed2"
                    }
                )
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // Sets the logged-in flag to true and keeps stored session data, exactly as
            // LoginObserver.onError does.
            AuthSession.instance.setLoggedIn(true)
            presenter.value.onLoginFailed(
                isPasswordLogin,
                errorCode = resolveErrorCode(error, "EA7", "EA9", "500")
            )
        }
    }
}
