/*
 * Pairs an album with an optional link, readable as fields or through getters.
 */
package com.brivotra.dialog

import com.module.bean.Album
import com.module.bean.Link

data class HistoryWrapperBean (
    @JvmField val album: Album,
    @JvmField var link: Link? = null
) {
    fun getAlbum() = album
    fun getLink() = link
}
