package com.rentarex.cdn

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * The subtitle answer cipher: DES/ECB/PKCS5Padding under the first 8 bytes of the key, Base64 text.
 */
object DesUtil {
    const val SUBTITLE_KEY = "subtitle"

    @JvmStatic
    fun decrypt(text: String, key: String): String {
        val secret = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secret)
        return String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
