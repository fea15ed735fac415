package com.norvanex.net.http

import com.norvanex.net.response.HttpResponse

interface ResponseCallback {
    fun onSuccess(request: RequestTask, response: HttpResponse)

    fun onFailure(request: RequestTask, e: Exception)

    /** A response came back, whatever its status. */
    fun onResponse(request: RequestTask, response: HttpResponse) = onSuccess(request, response)
}
