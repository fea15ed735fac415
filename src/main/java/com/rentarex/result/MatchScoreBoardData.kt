/*
 * Groups a match's identifying strings with optional team lists, group lists and the root of a
 * promotion tree.
 */
package com.rentarex.result

import java.util.ArrayList

/**
 * Only type, the two lists and promotionList accept null.
 */
data class MatchScoreBoardData(var matchId: String,
                               var type: String?,
                               var matchName: String,
                               var matchAliasName: String,
                               var seasonNum: String,
                               var teamList: ArrayList<MatchScoreTeam>?,
                               var groupList: ArrayList<MatchScoreGroup>?,
                               var promotionList: MatchPromotion?
)
