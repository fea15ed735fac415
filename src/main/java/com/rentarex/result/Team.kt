/*
 * Describes a team and its events, implementing Serializable like TeamEvent.
 */
package com.rentarex.result

import java.io.Serializable

/**
 * Only teamLogo and teamEvent may be null.
 */
data class Team(
        var teamId: String,
        var teamName: String,
        var teamAlias: String,
        var teamLogo: String?,
        var teamEvent: List<TeamEvent>?
) : Serializable
