package com.rentarex.cdn

/** The error code the last screen request failed with (launch prefetch, home login or activation). */
object ErrorCodeStore {
    @JvmField val instance: ErrorCodeStore = this

    var lastErrorCode: String = ""

    fun markScreenError(code: String) {
        lastErrorCode = code
    }

    fun saveError(code: String) = markScreenError(code)

    fun handle(code: String) = markScreenError(code)
}

typealias ColumnCacheStore = ErrorCodeStore
