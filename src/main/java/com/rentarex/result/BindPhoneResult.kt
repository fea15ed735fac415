package com.rentarex.result

import java.io.Serializable

data class BindPhoneResult(var returnCode: String?, var errorMessage: String?) : Serializable
