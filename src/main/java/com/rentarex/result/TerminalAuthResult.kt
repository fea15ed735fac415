package com.rentarex.result

import java.io.Serializable

data class TerminalAuthResult(var returnCode: String, var errorMessage: String?, var data: String?) : Serializable
