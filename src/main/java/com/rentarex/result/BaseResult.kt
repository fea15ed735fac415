package com.rentarex.result

import java.io.Serializable

data class BaseResult(var returnCode: String = "", var errorMessage: String? = null) : Serializable
