/*
 * Plain data class holding two non-null strings, email and lang.
 */
package com.rentarex.bean

data class EmailResetPassNoticeBean(
        var email: String,
        var lang: String
)
