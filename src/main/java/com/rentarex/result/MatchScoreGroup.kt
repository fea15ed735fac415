/*
 * Pairs a group name with a non-null list of its teams.
 */
package com.rentarex.result

import java.util.ArrayList

data class MatchScoreGroup(var groupName: String, var teamList: ArrayList<MatchScoreTeam>)
