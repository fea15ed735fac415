package com.rentarex.result

import java.io.Serializable

data class MatchEventResult(var returnCode: String, var errorMessage: String?, var data: MatchEventData) : Serializable
