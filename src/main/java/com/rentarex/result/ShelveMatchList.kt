package com.rentarex.result

import java.io.Serializable

data class ShelveMatchList(var matchList: List<ShelveMatch>?) : Serializable
