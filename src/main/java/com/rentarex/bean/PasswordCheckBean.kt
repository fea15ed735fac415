/*
 * Groups four required mutable strings, all compared by data-class equality.
 */
package com.rentarex.bean

data class PasswordCheckBean(var userToken: String,
                             var userId: String,
                             var sn: String,
                             var password: String
)
