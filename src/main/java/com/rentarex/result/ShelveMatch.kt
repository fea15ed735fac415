package com.rentarex.result

import java.io.Serializable

data class ShelveMatch(var matchId: String?, var matchName: String?, var matchAlias: String?, var logo: String?) : Serializable
