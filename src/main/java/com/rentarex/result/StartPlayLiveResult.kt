package com.rentarex.result

import java.io.Serializable

data class StartPlayLiveResult(var returnCode: String, var errorMessage: String?, var data: StartPlayLiveResultData?) : Serializable
