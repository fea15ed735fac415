/*
 * Bundles five mutable strings into one data class value that compares by field contents.
 */
package com.rentarex.bean

data class GetPackageBean(
    var userToken: String,
    var userId: String,
    var sn: String,
    var packageType: String,
    var appVersion: String,
)
