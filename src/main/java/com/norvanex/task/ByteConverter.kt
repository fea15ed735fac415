package com.norvanex.task

object ByteConverter {
    /** Hex text to bytes: "0aff" gives [0x0a, 0xff]. */
    @JvmStatic
    fun toBytes(hex: CharArray): ByteArray =
        ByteArray(hex.size / 2) { i -> ((Character.digit(hex[2 * i], 16) shl 4) + Character.digit(hex[2 * i + 1], 16)).toByte() }
}
