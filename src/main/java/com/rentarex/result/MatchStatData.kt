/*
 * Holds nullable statistics and HistoryStat list; either may be absent, so check both.
 */
package com.rentarex.result

import java.util.ArrayList

data class MatchStatData(
        var statistics: MatchStat?,
        var historyList: ArrayList<HistoryStat>?
)
