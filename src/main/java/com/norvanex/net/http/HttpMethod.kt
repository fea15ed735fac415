package com.norvanex.net.http

enum class HttpMethod(val value: String) {
    GET("GET"),
    POST("POST"),
    DEFAULT("GET")
}
