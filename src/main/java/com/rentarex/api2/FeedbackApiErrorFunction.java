/*
 * Binds a FeedbackApi and a feedback string into an RxJava Function that hands each incoming
 * Throwable to a static FeedbackApi method.
 */
package com.rentarex.api2;

import io.reactivex.functions.Function;

public final class FeedbackApiErrorFunction implements Function {
    public final FeedbackApi feedbackApi;
    public final String feedback;

    public FeedbackApiErrorFunction(FeedbackApi feedbackApi, String str) {
        this.feedbackApi = feedbackApi;
        this.feedback = str;
    }

    @Override
    public final Object apply(Object obj) {
        // Input that is not a Throwable fails the cast with ClassCastException.
        return FeedbackApi.lambda$userFeedBack$0(this.feedbackApi, this.feedback, (Throwable) obj);
    }
}
