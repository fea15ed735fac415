/*
 * A Serializable payload holding a nullable user token and an integer availableTime.
 */
package com.rentarex.result

import java.io.Serializable

data class HearBeatResultData(
        var  userToken: String?,
        var availableTime :Int
):Serializable
