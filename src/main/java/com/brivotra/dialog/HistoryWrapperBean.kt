package com.brivotra.dialog

import com.module.bean.Album
import com.module.bean.Link

/**
 * Pairs an album with an optional link; the link is mutable and starts null.
 */
data class HistoryWrapperBean (
    val album: Album,
    var link: Link? = null
)
