/*
 * Retrofit interface that downloads from a full URL given per call and returns the whole response,
 * so status and headers stay visible.
 */
package com.rentarex.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * Streaming leaves the body unbuffered, so the caller reads it from the stream.
     */
    @GET
    @Headers({
            "Connection:keep-alive",
            "Content-Type:application/octet-stream"
    })
    @Streaming
    Observable<Response<ResponseBody>> download(@Url String url);
}
