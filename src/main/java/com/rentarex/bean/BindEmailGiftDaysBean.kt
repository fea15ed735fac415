/*
 * Holds a user token, user id and sn, all non-null strings.
 */
package com.rentarex.bean

data class BindEmailGiftDaysBean(var userToken: String, var userId: String, var sn: String)
