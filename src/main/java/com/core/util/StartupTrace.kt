package com.core.util

import com.core.layout.Logger

object StartupTrace {
    @JvmStatic
    fun mark(mark: String) = Logger.log(mark)
}
