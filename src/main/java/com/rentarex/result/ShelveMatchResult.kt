package com.rentarex.result

import java.io.Serializable

data class ShelveMatchResult(var returnCode: String, var errorMessage: String?, var data: ShelveMatchList?) : Serializable
