/*
 * Plain data holder of just a user token, userId and sn, all non-null.
 */
package com.rentarex.bean

data class UnBindEmailV3Bean(
    var userToken: String,
    var userId: String,
    var sn: String
)
