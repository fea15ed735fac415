package com.rentarex.device

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of every client: logs each call with its answer code, except calls marked
 * with the header NoLog:true (the marker itself is not sent on).
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("NoLog") != null) {
            return chain.proceed(request.newBuilder().removeHeader("NoLog").build())
        }
        val response = chain.proceed(request)
        Log.d("RequestInterceptor", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
