package com.rentarex.result

import java.io.Serializable

data class UnBindEmailData(var userToken: String?, var bindMail: String?) : Serializable
