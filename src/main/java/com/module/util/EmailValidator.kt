package com.module.util

/**
 * Format checks for what the account dialogs take in: e-mail addresses, phone numbers, and
 * passwords (6 to 16 letters or digits; a phone account's password, 6 to 16 visible characters).
 */
object EmailValidator {
    private val email = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val phone = Regex("^[0-9]{6,15}$")
    private val password = Regex("^[A-Za-z0-9]{6,16}$")
    private val phonePassword = Regex("^\\S{6,16}$")

    fun isValidEmail(text: String?): Boolean = text != null && email.matches(text)
    fun isEmail(text: String?): Boolean = isValidEmail(text)
    fun isPhoneNumber(text: String?): Boolean = text != null && phone.matches(text)

    fun isValidPassword(text: String?): Boolean = text != null && password.matches(text)
    fun isPasswordValid(text: String?): Boolean = isValidPassword(text)
    fun isPasswordAcceptable(text: String?): Boolean = isValidPassword(text)
    fun isPasswordFormatValid(text: String?): Boolean = isValidPassword(text)
    fun isValidPhonePassword(text: String?): Boolean = text != null && phonePassword.matches(text)
    fun isPasswordLengthValid(text: String?): Boolean = text != null && text.length in 6..16
    fun isEmailAddress(text: String?): Boolean = isValidEmail(text)
}
