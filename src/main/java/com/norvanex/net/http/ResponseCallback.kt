package com.norvanex.net.http

import com.norvanex.net.response.HttpResponse

interface ResponseCallback {
    fun onSuccess(request: HttpRequest2, response: HttpResponse)

    fun onFailure(request: HttpRequest2, e: Exception)

    /** A response came back, whatever its status. */
    fun onResponse(request: HttpRequest2, response: HttpResponse) = onSuccess(request, response)
}
