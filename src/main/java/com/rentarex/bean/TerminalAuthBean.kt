/*
 * Serializable data holder for terminal authorization values; sn is the only field that may be
 * null.
 */
package com.rentarex.bean

import java.io.Serializable

data class TerminalAuthBean(
    var authVersion: String,
    var sn: String?,
    var authCode: String,
    var reserve1: String,
    var openNum: Int): Serializable
