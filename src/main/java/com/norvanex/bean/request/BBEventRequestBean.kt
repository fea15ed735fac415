package com.norvanex.bean.request

import com.norvanex.db.EventDbModel

/** One upload: the device and user it comes from and its events. */
class BBEventRequestBean(
    var pkg: String?,
    var appVer: String?,
    var sysVer: String?,
    var mac: String?,
    var reserve1: String?,
    var sn: String?,
    var userId: String?,
    var userName: String?,
    var region: String?,
    var events: List<EventDbModel>
)
