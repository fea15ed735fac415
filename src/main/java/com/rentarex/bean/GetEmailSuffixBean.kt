package com.rentarex.bean

import java.io.Serializable

data class GetEmailSuffixBean(
    var sn: String
) : Serializable
