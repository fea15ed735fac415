/*
 * Decrypts a string with a symmetric cipher whose algorithm name and key both come from
 * ServerConfig. decryptWithDefaultKey wraps decrypt and falls back to returning the input
 * unchanged on any failure. decrypt prints each failure and rethrows it wrapped in a plain
 * Exception whose message names the caught exception's type.
 */
package com.norvanex.task

import com.norvanex.config.ServerConfig
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {

    private val TAG = AesDecryptor::class.java.simpleName

    /**
     * Never throws, so a caller cannot tell a failed decryption from text that was returned as is.
     */
    fun decryptWithDefaultKey(data: String): String {
        return try {
            decrypt(data, ServerConfig.cipherSeed)
        } catch (ex: Exception) {
            ex.printStackTrace()
            data
        }
    }



    @Throws(Exception::class)
    fun decrypt(secretData: String, secretKey: String): String {
        try {
            // The same configured name serves both as the cipher transformation and as the key's
            // algorithm.
            val cipher = Cipher.getInstance(ServerConfig.cipherAlgorithm)
            // The key is the UTF-8 bytes of the string, so their length must suit the algorithm or
            // init throws InvalidKeyException.
            cipher?.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(
                    secretKey.toByteArray(charset("UTF-8")),
                    ServerConfig.cipherAlgorithm
                )
            )

            try {
                // ByteConverter turns the characters into the ciphertext bytes that doFinal
                // expects.
                val enryptedData = ByteConverter.toBytes(secretData.toCharArray())
                val finalData = cipher.doFinal(enryptedData)
                // The plaintext is built with the platform default charset, unlike the key's
                // explicit UTF-8.
                return String(finalData)
            } catch (e: BadPaddingException) {
                e.printStackTrace()
                throw Exception("BadPaddingException", e)
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
                throw Exception("IllegalBlockSizeException", e)
            } catch (e: Exception) {
                e.printStackTrace()
                throw Exception("Exception", e)
            }
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            throw Exception("InvalidKeyException", e)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            throw Exception("NoSuchAlgorithmException", e)
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
            throw Exception("NoSuchPaddingException", e)
        } catch (e: Exception) {
            // This also catches the exceptions rethrown by the inner block and wraps them again.
            // For example, a BadPaddingException reaches the caller as Exception("Exception")
            // around Exception("BadPaddingException"), with its stack trace printed twice.
            e.printStackTrace()
            throw Exception("Exception", e)
        }

    }

}
