package com.pribera.util

/** How the subscription notice is shown: a dialog ("1") or a bottom notice ("2"). */
enum class AuthSession {
    DIALOG, NOTICE;

    companion object {
        @JvmStatic
        fun fromType(type: String?): AuthSession? = when (type) {
            "1" -> DIALOG
            "2" -> NOTICE
            else -> null
        }
    }
}
