/*
 * Posts user feedback as a caller-built String over a fixed https scheme to the caller's host,
 * unlike the portal calls, which take the scheme as a parameter.
 */
package com.rentarex.api;

import com.rentarex.result.UserFeedResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserFeedbackApi {

    /**
     * 反馈
     */
    @POST("https://{ip}/api/dc/userFeedBack")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<UserFeedResponse> submitUserFeedback(@Path("ip") String ip, @Body String body);


}
