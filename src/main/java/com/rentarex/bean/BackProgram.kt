/*
 * Groups a channel code, its EpgProgram list and a Long request time.
 */
package com.rentarex.bean

data class BackProgram(
    var channelCode: String,
    var backProgramList: ArrayList<EpgProgram>,
    var requestTime: Long
)
