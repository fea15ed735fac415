package com.rentarex.result

import java.io.Serializable

data class SnTokenResult(var returnCode: String, var errorMessage: String?, var data: SnTokenData) : Serializable {
    /** isNew "1" marks a device the server has just registered. */
    data class SnTokenData(var isNew: String?, var snToken: String?, var sn: String?, var userId: String?) : Serializable
}
