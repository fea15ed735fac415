/*
 * Data holder pairing device, app, library, system, language and user strings with an integer
 * remainingDays; it implements Serializable.
 */
package com.rentarex.bean

import java.io.Serializable

data class AuthReportBean(
    var snValue: String?,
    var app: String?,
    var appVersion: String?,
    var pkg: String?,
    var libVersion: String?,
    var sysVersion: String?,
    var ottModel: String?,
    var lang: String?,
    var tips: String?,
    var type: String?,
    var remainingDays: Int,
    var userId: String?
) : Serializable
