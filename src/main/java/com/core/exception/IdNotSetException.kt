package com.core.exception

/**
 * 参数id未设置的异常
 */
open class IdNotSetException(message: String = "") : RuntimeException(message)
