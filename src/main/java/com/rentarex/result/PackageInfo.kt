package com.rentarex.result

import java.io.Serializable

/** One purchasable package; prices in the package currency. */
data class PackageInfo(var id: Int = 0, var packagePlanName: String? = null, var authorizedDays: Int = 0, var currency: String? = null, var currentPrice: Double = 0.0, var originalPrice: Double = 0.0, var isRecommend: Int = 0, var versionName: String? = null) : Serializable
