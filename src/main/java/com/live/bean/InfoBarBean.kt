/*
 * Mutable holder for one entry: text fields, two flags, an Int defaulting to 0, program and
 * definition lists, and quality defaulting to "HD".
 */
package com.live.bean

import com.rentarex.bean.EpgProgram

class InfoBarBean(
    var index: String,
    var name: String,
    var channelCode: String?,
    var postUrl: String?,
    var faved: Boolean,
    var locked: Boolean,
    var process: Int = 0,
    var infoBarEpgs: ArrayList<EpgProgram> = ArrayList<EpgProgram>(),
    var definitions: ArrayList<String> = ArrayList<String>(),
    var videoQuality: String = "HD",
    var supportVideoType: String?
)
