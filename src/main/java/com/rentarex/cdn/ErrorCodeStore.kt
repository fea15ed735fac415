package com.rentarex.cdn

/** The last error code a screen reported, under the names the screens store it by. */
object ErrorCodeStore {
    @JvmField val instance = this

    @Volatile
    var lastErrorCode: String = ""
        private set

    @JvmStatic
    fun markScreenError(code: String) {
        lastErrorCode = code
    }

    fun saveError(code: String) = markScreenError(code)

    @JvmStatic
    fun handle(code: String) = markScreenError(code)
}

typealias ColumnCacheStore = ErrorCodeStore
