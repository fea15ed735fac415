/*
 * Retrofit interface for two DCS calls, fetching an address and authenticating a terminal, each
 * posting a JSON string and emitting a DcsBaseResult.
 */
package com.rentarex.api;

import com.rentarex.result.DcsBaseResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DcsAddrAuthApi {

    /**
     * 获取dcs地址
     */
    @POST("{agreement}://{ip}/api/v2/dcs/getAddr")
    @Headers("Content-Type:application/json;charset=utf-8")
    Observable<DcsBaseResult> getAddr(@Path("agreement") String dcsAgreement,@Path("ip") String extranetIp,@Body String data);

    /**
     * 终端鉴权
     */
    @POST("{agreement}://{ip}/api/dcs/terminal/auth")
    @Headers("Content-Type:application/json;charset=utf-8")
    Observable<DcsBaseResult> authTerminal(@Path("agreement") String dcsAgreement,@Path("ip") String extranetIp,@Body String data);

}
