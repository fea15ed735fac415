/*
 * Groups three non-null mutable strings, each part of data-class equality and copy.
 */
package com.rentarex.bean

data class PasswordSetBean(var userToken: String, var userId: String, var password: String)
