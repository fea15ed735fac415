/*
 * Declares one Retrofit call that posts a caller-built String to the subtitle metadata endpoint,
 * at a caller-given scheme and host, and returns an Observable of SubTitleResult.
 */
package com.rentarex.api;

import com.rentarex.bean.SubTitleResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SubtitleApi {

    @POST("{agreement}://{ip}/api/subs/terminal/metadata")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<SubTitleResult> getSubtitleMetadata(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

}
