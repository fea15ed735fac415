package com.rentarex.result

import java.io.Serializable

data class TopUserBean(var userName: String?, var icon: String?) : Serializable
