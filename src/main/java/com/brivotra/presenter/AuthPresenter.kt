/*
 * Fetches authentication info for the signed-in user and logs in again with the credentials stored
 * in UserSessionManager. It acts as the callback target for both request presenters it owns.
 * markAllRead starts the auth-info request. On success the data is checked, any new userIdentity
 * and the playlistUrl are written into the session's user info, and RefreshUerInfoDisplayEvent is
 * posted; failures go through showErrorCode. loadMessages starts the login, and a negative result
 * ends the session through the view, analytics, EventBus and the routed AccountDialogService.
 */
package com.brivotra.presenter

import android.text.TextUtils
import com.component.service.AccountDialogService
import com.brivotra.contract.content.MessageContract
import com.module.event.LogoutEvent
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.ui.LazyFragment
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.AuthInfoPresenter
import com.rentarex.presenter.LoginPresenter
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.LoginResult
import com.rentarex.view.LoginView
import com.rentarex.view.ResultCallback
import com.therouter.TheRouter
import com.trello.rxlifecycle3.LifecycleTransformer
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

/**
 * 인증 정보 조회 및 저장된 계정 정보로의 로그인 요청을 담당하는 프레젠터.
 * - accountRequest: 로그인 요청 담당.
 * - authRequest: 인증 정보 조회 요청 담당.
 */
class AuthPresenter(
    private val fragment: LazyFragment,
    private val view: MessageContract.MessageView
) : MessageContract.Presenter, ResultCallback, LoginView {

    /**
     * Created on first use with this presenter as its LoginView, so login outcomes come back to
     * the onLogin methods below.
     */
    private val accountRequest: LoginPresenter by lazy { LoginPresenter(this) }       // 서버 로그인 동작 담당
    private val authRequest: AuthInfoPresenter by lazy { AuthInfoPresenter(this) }    // 인증 정보 조회 요청

    /**
     * 진입시 사용자 정보가 있으면 인증 정보 조회 요청.
     */
    override fun onStart() {
        // Without stored user info there is nothing to refresh, so no request is sent on start.
        if (UserSessionManager.getUserInfo() != null) {
            markAllRead()
        }
    }

    /**
     * 화면 중단시 동작 메서드.
     */
    override fun onStop3() {
    }

    /**
     * 서버 로그인 요청 실패 콜백 메서드.
     */
    override fun onLoginFailed(isSuccess: Boolean, errCode: String?) {
        view.showLogoutFailed()
    }

    /**
     * 서버 로그인 응답 콜백 메서드. 플래그가 false이면 로그아웃 처리를 수행.
     */
    override fun onLoginSuccess(isSuccess: Boolean) = onLoginResult(isSuccess, null)

    override fun onLoginSuccess(isSuccess: Boolean, loginResult: LoginResult) = onLoginResult(isSuccess, loginResult)

    private fun onLoginResult(isSuccess: Boolean, loginResult: LoginResult?) {
        if (isSuccess) {
            return
        }

        view.onLoggedOut()

        MobclickAgent.onProfileSignOff()
        EventBus.getDefault().post(LogoutEvent())
        val service = TheRouter.get(
            AccountDialogService::class.java
        )
        // The router may have no AccountDialogService registered; the view and event steps above
        // then handle the logout on their own.
        if (service == null) {
            return
        }
        service.onLogout()
    }

    /**
     * 서버 로그인 콜백 메서드. 동작하지 않음.
     */
    override fun onLoginSuccessWithTip(password: String, isFromCache: Boolean, loginResult: LoginResult) {
    }

    /**
     * RxJava 생명주기 바인딩 메서드.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        // Binds request streams to the fragment's lifecycle so their subscriptions are disposed
        // when that lifecycle ends.
        return fragment.bindToLifecycle()
    }

    override val lifecycle: LifecycleTransformer<*> get() = lifecycleTransformer<Any>()

    /**
     * 인증 정보 조회 요청 메서드.
     */
    override fun markAllRead() {
        authRequest.loadAuthInfo("1")
    }

    /**
     * 저장된 계정 정보로 로그인 요청 메서드.
     */
    override fun loadMessages() {
        val userName = UserSessionManager.getStoredUserName()

        accountRequest.loginWithCompose(
            UserSessionManager.getAccountTypeCode(),
            userName,
            UserSessionManager.getStoredUserPassword(),
            "0",
            UserSessionManager.getStoredAreaCode(),
            null,
            UserSessionManager.getStoredVerificationToken()
        )
    }

    /**
     * 인증 정보 조회 성공 콜백 메서드.
     */
    override fun showAuthInfo(result: GetAuthInfoResult) {
        var userIdentityChanged = false
        val returnCode = result.returnCode
        // Content is checked only for a success code. An empty auth list, or a blank invalidTime
        // on its first entry, reports aaa100048 and leaves the session untouched; showErrorCode
        // turns that code into a plain refresh event.
        if (returnCode == "0") {
            val authInfoList = result.data!!.authInfoList
            if (com.rentarex.rx.BooleanDelegates.isListEmpty(authInfoList)) {
                showErrorCode("aaa100048")
                return
            }
            if (com.rentarex.rx.BooleanDelegates.isStringEmpty(result.data!!.authInfoList!![0].invalidTime)) {
                showErrorCode("aaa100048")
                return
            }
        }

        val userIdentity = result.data?.userIdentity
        if (com.rentarex.rx.BooleanDelegates.isStringNotEmpty(userIdentity)) {
            val userIdentity = result.data?.userIdentity
            val currentUserInfo = UserSessionManager.getUserInfo()
            // Example: a stored identity A and a response identity B set the flag and overwrite
            // the stored value. An equal or empty response identity leaves the flag false.
            if (userIdentity != currentUserInfo?.userIdentity) {
                userIdentityChanged = true
                val currentUserInfo = UserSessionManager.getUserInfo()
                currentUserInfo?.userIdentity = result.data?.userIdentity!!
            }
        }

        val cUserInfo = UserSessionManager.getUserInfo()
        // Assigned on every call, so a response without playlistUrl sets the stored value to null.
        cUserInfo?.playlistUrl = result.data?.playlistUrl

        EventBus.getDefault().post(RefreshUerInfoDisplayEvent(userIdentityChanged))
    }

    /**
     * 인증 정보 조회 실패 콜백 메서드.
     */
    override fun showErrorCode(errorCode: String) {
        // Only these two codes reach the view as an error. Every other code, including aaa100048
        // from showAuthInfo, only posts the refresh event with its default argument.
        if ("aaa100028" == errorCode || "aaa100027" == errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return
            }
            view.showError(errorCode ?: "")
            return
        }
        EventBus.getDefault().post(RefreshUerInfoDisplayEvent())
    }
    
}
