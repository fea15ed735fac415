/*
 * Builds a UserFeedBackBean from the caller's fields plus device and session values and posts it
 * through FeedbackApi. The config string, version code, app id, system version and user id are
 * read at call time, not passed in. The reply goes to handleFeedResponse or handleFeedError, which
 * turn it into a success or error call on the FeedbackCallback view.
 */
package com.rentarex.presenter

import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.rentarex.AppInitializer
import com.rentarex.view.FeedbackCallback
import com.rentarex.api2.FeedbackApi
import com.rentarex.bean.UserFeedBackBean
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.UserFeedResponse

class FeedbackPresenter(view: FeedbackCallback) : ValueHolder<FeedbackCallback>(view) {

    private val tag = javaClass.simpleName

    /**
     * Arguments reach the bean constructor by position, so the order here must match its parameter
     * order exactly.
     */
    fun submitFeedback(type: String, feedCode: String, userSug: String, email: String, mobile: String, userOperateSys: String, userName: String, businessType: String, programName: String, pictureUrl: String) {
        FeedbackApi.getInstance()
                .sendFeedback(UserFeedBackBean(
                        type, feedCode, userSug, email, mobile,
                        AppUtils.getConfigString(),
                        AppUtils.getVersionCode(AppInitializer.get()).toString(),
                        ProductRegistry.instance.getAppId(AppInitializer.get()),
                        userOperateSys,
                        userName,
                        businessType,
                        AppUtils.getSystemVersion(),
                        programName,
                        pictureUrl,
                        UserSessionManager.getUserId()
                ))
                .compose(value.lifecycleProvider())
                .subscribe(
                        { handleFeedResponse(it) },
                        { handleFeedError(it) }
                )
    }

    fun handleFeedResponse(response: UserFeedResponse) {
        // Only a return code equal to "0" counts as success; every other code is passed to the
        // view unchanged as the error.
        if (response.returnCode == "0") {
            value.onFeedbackSuccess(response)
        } else {
            value.onFeedbackError(response.returnCode!!)
        }
    }

    fun handleFeedError(throwable: Throwable) {
        // The throwable is not inspected, so every failure of the request gives the view this same
        // constant code.
        value.onFeedbackError("")
    }
}
