/*
 * A Serializable result whose error message is non-null but whose HearBeatResultData payload may
 * be null.
 */
package com.rentarex.result

import java.io.Serializable

data class HeartBeatResult(
        var returnCode :String,
        var errorMessage: String,
        var data:HearBeatResultData?
):Serializable
