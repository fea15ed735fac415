package com.rentarex.cdn

import com.crypto.config.AppConfig
import com.rentarex.result.DcsBaseResult

/**
 * The DCS body cipher: the JSON is ciphered like the portal bodies, but under the DCS key, and
 * travels as {data, len} (len = the JSON's length).
 */
object JsonEncryptor {
    const val KEY = "dcs-body-cipher"
    const val DEFAULT_KEY = KEY
    val key: String = KEY

    @JvmStatic
    fun encrypt(json: String, key: String): String = try {
        AppConfig.cipher(json, key)
    } catch (e: Exception) {
        ""
    }

    /** The JSON held in the answer's data, or null when there is none or it cannot be read. */
    @JvmStatic
    fun decrypt(result: DcsBaseResult?, key: String): String? {
        val data = result?.data
        if (data.isNullOrEmpty()) return null
        return try {
            AppConfig.decipher(data, key)
        } catch (e: Exception) {
            null
        }
    }
}
