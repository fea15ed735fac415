package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table

/**
 * A channel's parental time lock, stored in liveLocked.db: the daily window (HH:mm) and the time
 * zone it was set in.
 */
@Table(name = "ChannelList")
class ChannelList {
    @Column(name = "channelCode", isId = true, autoGen = false)
    var channelCode: String = ""

    @Column(name = "locked_start_time")
    var locked_start_time: String = ""

    @Column(name = "locked_end_time")
    var locked_end_time: String = ""

    @Column(name = "locked_time_zone")
    var locked_time_zone: String = ""

    @Column(name = "posterUrl")
    var posterUrl: String? = null
}
