package com.rentarex.result

import java.io.Serializable

data class PackageInfo(var id: String?, var packagePlanName: String?, var authorizedDays: String?, var currency: String?, var currentPrice: String?, var originalPrice: String?, var isRecommend: String?, var versionName: String?) : Serializable
