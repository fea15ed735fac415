/*
 * One team event; only eventType may be null, and it implements Serializable.
 */
package com.rentarex.result

import java.io.Serializable

data class TeamEvent(
        var eventType: String?,
        var eventName: String,
        var eventTime: String
) : Serializable
