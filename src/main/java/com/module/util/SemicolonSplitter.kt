/*
 * Returns the text before the first semicolon, or the whole text if it has none. Returns null when
 * isStringNotEmpty is false.
 */
package com.module.util

import com.rentarex.rx.isStringNotEmpty

object SemicolonSplitter {
    fun takeBeforeSemicolon(text: String?): String? {
        // 处理 null 或空字符串
        if (!text.isStringNotEmpty()) return null

        // 使用正则表达式分割，限制最多分割出2个部分
        val parts = text!!.split(";".toRegex(), limit = 2)

        // 返回第一个部分
        return parts[0]
    }
}
