package com.rentarex.bean

import java.io.Serializable

/**
 * Subtitle metadata of one programme: the languages offered, each with its files.
 */
data class SubTitleResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: ArrayList<SubTitleItemData>?
) : Serializable
