/*
 * Retrofit interface that posts a raw JSON string to the client's base URL and emits the reply as
 * a BaseResult.
 */
package com.rentarex.api;

import com.rentarex.result.BaseResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseJsonApi {
    @POST(".")
    @Headers({
            "Cache-Control:no-store;Content-type:application/json;charset=utf-8"
    })
    Observable<BaseResult> post(@Body String json);
}
