package com.common.utils.device

import java.io.File
import java.security.MessageDigest

object FileUtils {

    /** The MD5 of the file's bytes in hex; null when it cannot be read. */
    @JvmStatic
    fun computeMd5(file: File): String? = try {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        ContentIdUtils.bytesToHexString(digest.digest())
    } catch (e: Exception) {
        null
    }
}
