/*
 * Pairs a non-null status string with nullable QrResultUserInfo, so a status can arrive without
 * user details.
 */
package com.rentarex.result

data class QrResultData(
    var status: String,
    var userInfo: QrResultUserInfo?
)
