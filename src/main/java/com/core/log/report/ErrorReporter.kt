package com.core.log.report

object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable?, message: String?) =
        com.core.common.report.ErrorReporter.report(throwable, message)
}
