package com.rentarex.bean

import java.io.Serializable

data class SubTitleItemData(
    var language: String?,
    var file: List<SubTitleFileList>?,
    var transLanguage: String? = null
) : Serializable
