package com.rentarex.result

import java.io.Serializable

/**DCS基本返回*/
data class DcsBaseResult(
        var len: Int?,
        var data: String?,
        var timestamp: String?
): Serializable
