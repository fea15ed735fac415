/*
 * Groups one MatchPromotion with a team promotion list and two integers, playOffLayer and
 * playOffNum.
 */
package com.live.adapter

import com.rentarex.result.MatchPromotion

data class PlayOffInfo(
    val matchPromotion: MatchPromotion,
    val matchPromotionTeamList: ArrayList<MatchPromotion>,
    val playOffLayer: Int,
    val playOffNum: Int
)
