/*
 * Pairs a recommendation list with an isCached flag for that list.
 */
package com.prinolix.playsetting

import com.rentarex.result.RecommendList

data class ColumnRecommend(
    val isCached: Boolean,
    val recommendList: ArrayList<RecommendList>
)
