package com.norvanex.bean.request

/** The app session: versions, user, start and end time, and the tag of the portal in use. */
class AppBean(
    var appVer: String?,
    var sysVer: String?,
    var userId: String?,
    var userName: String?,
    var st: Long,
    var et: Long,
    var tag: String?
)
