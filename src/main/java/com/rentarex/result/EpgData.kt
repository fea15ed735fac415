/*
 * Carries one channel's descriptive fields together with its EpgProgram list.
 */
package com.rentarex.result

import com.rentarex.bean.EpgProgram

/**
 * All properties are nullable vars, so check each before use.
 */
data class EpgData(
        var channelCode: String?,
        var name: String?,
        var supportBusiness: String?,
        var alias: String?,
        var channelNumber: String?,
        var tags: String?,
        var keyWords: String?,
        var restricted: String?,
        var programList: List<EpgProgram>?
)
