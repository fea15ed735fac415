/*
 * Fulfils Encryptor by decrypting the given text with DesUtil's subtitle key.
 */
package com.rentarex.converterFactory

import com.rentarex.cdn.DesUtil

/**
 * 使用字幕密钥解密响应内容
 */
class SubtitleDecryptor : Encryptor {

    override fun encrypt(src: String): String {
        return DesUtil.decrypt(src, DesUtil.SUBTITLE_KEY)
    }


}
