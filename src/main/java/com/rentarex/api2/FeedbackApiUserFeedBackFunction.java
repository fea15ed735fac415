/*
 * Wraps a FeedbackApi in an RxJava Function that forwards each UserFeedBackBean, with the API
 * object, to a static FeedbackApi method.
 */
package com.rentarex.api2;

import com.rentarex.bean.UserFeedBackBean;

import io.reactivex.functions.Function;

public final class FeedbackApiUserFeedBackFunction implements Function {
    public final FeedbackApi feedbackApi;

    public FeedbackApiUserFeedBackFunction(FeedbackApi feedbackApi) {
        this.feedbackApi = feedbackApi;
    }

    @Override
    public final Object apply(Object obj) {
        // The result of the static method is returned as is.
        return FeedbackApi.lambda$userFeedBack$1(this.feedbackApi, (UserFeedBackBean) obj);
    }
}
