package com.common.utils.device

import java.security.MessageDigest

/** MD5 digests in hex, the form content ids and tokens take. */
object ContentIdUtils {

    @JvmStatic
    fun bytesToHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun md5(text: String?): String =
        bytesToHexString(MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()))

    /** Upper-case hex. */
    @JvmStatic
    fun MD5(text: String?): String = md5(text).uppercase()
}

/** The content id of a play address. */
fun String.toContentId(): String = ContentIdUtils.md5(this)
