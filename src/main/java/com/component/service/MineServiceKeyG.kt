package com.component.service

import com.module.bean.Album
import com.module.bean.Link

/**
 * TheRouter key of the play-record database (com.brivotra.service.VodDatabaseHelper). The player
 * calls it as MineService by the names below the implementation's, which map onto them.
 */
interface MineServiceKeyG {
    fun getDbName(): String
    fun findAlbum(contentId: String, vodType: Int): Album?
    fun findLink(streamId: String): Link?
    fun updateContent(vodType: Int, contentId: String)
    fun renamePath(oldPath: String, newPath: String)
    fun saveAlbum(album: Album)
    fun saveLink(link: Link)

    val databaseName: String get() = getDbName()
    fun getAlbum(contentId: String, vodType: Int): Album? = findAlbum(contentId, vodType)
    fun getLink(streamId: String): Link? = findLink(streamId)
    fun moveFile(oldPath: String, newPath: String) = renamePath(oldPath, newPath)
    fun deleteAlbumCache(vodType: Int, contentId: String) = updateContent(vodType, contentId)
}

typealias VodDbService = MineServiceKeyG
typealias MineService = MineServiceKeyG
