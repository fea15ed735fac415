package com.rentarex.result

import java.io.Serializable

data class BindEmailGiftDaysResult(var returnCode: String, var errorMessage: String?, var data: GiftDaysData) : Serializable
