/*
 * Fetches thumbnail configuration with a GET to a full URL supplied on each call through @Url, and
 * maps the response to ThumbnailResult.
 */
package com.rentarex.api;

import com.rentarex.result.ThumbnailResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ThumbnailApi {


    /**
     * 查询缩略图配置
     */
    @GET
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<ThumbnailResult> getThumbnail(@Url String url);
}
