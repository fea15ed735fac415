package com.rentarex.cdn

import java.io.Closeable

object CloseUtils {
    /** Closes each non-null closeable, ignoring failures. */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        for (c in closeables) {
            try {
                c?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    @JvmStatic
    fun close(vararg closeables: Closeable?) = closeQuietly(*closeables)
}
