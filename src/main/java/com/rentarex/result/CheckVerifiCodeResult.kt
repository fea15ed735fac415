package com.rentarex.result

import java.io.Serializable

data class CheckVerifiCodeResult(var returnCode: String, var errorMessage: String?) : Serializable
