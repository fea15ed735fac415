/*
 * Groups two team-event lists under one event-time string, with events ordered by that time read
 * as a number.
 */
package com.live.bean

import com.rentarex.result.TeamEvent

class MatchEventBean(var eventTime: String) : Comparable<MatchEventBean> {
    var bTeamEventList = ArrayList<TeamEvent>()

    var aTeamEventList = ArrayList<TeamEvent>()

    /**
     * Both times are parsed as Ints, and any parse failure makes the pair equal, so "12" against
     * "x" returns 0.
     */
    override fun compareTo(other: MatchEventBean): Int {
        try {
            val thisTime = this.eventTime.toInt()
            val otherTime = other.eventTime.toInt()

            if (thisTime > otherTime) {
                return 1
            } else if (thisTime < otherTime) {
                return -1
            }
        } catch (_: Exception) {
        }
        return 0
    }
}
