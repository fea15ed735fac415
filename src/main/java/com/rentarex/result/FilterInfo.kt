package com.rentarex.result

import java.io.Serializable

data class FilterInfo(var key: String, var value: String) : Serializable
