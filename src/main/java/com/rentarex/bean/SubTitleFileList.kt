package com.rentarex.bean

import java.io.Serializable

/**
 * One subtitle file; the two flags are filled in on the device while it downloads.
 */
data class SubTitleFileList(
    var url: String?,
    var fileType: String?,
    var md5: String?,
    var downloadFinished: Boolean = false,
    var downloadError: Boolean = false
) : Serializable
