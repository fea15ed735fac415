/*
 * Implements the VOD database service by forwarding each call to the shared VodDao from getApi,
 * under a fixed database name. Service and DAO method names do not pair by name, so the mapping in
 * each method is what to keep in step when either side changes.
 */
package com.brivotra.service

import com.component.service.VodDbService
import com.module.bean.Album
import com.module.bean.Link

class VodDatabaseHelper : VodDbService {
    override fun getDbName(): String {
        return "user_vod.db"
    }

    override fun findAlbum(contentId: String, vodType: Int): Album? {
        return getApi().findRecord(contentId, vodType)
    }

    override fun findLink(streamId: String): Link? {
        // Links are read through the DAO's findAlbum and written through its saveAlbum, while
        // albums use findRecord and saveRecord.
        return getApi().findAlbum(streamId)
    }

    override fun updateContent(vodType: Int, contentId: String) {
        getApi().deleteRecord(vodType, contentId)
    }

    override fun renamePath(oldPath: String, newPath: String) {
        // A rename is carried out through the DAO's copyFile with the same old and new paths.
        getApi().copyFile(oldPath, newPath)
    }

    override fun saveAlbum(album: Album) {
        getApi().saveRecord(album)
    }

    override fun saveLink(link: Link) {
        getApi().saveAlbum(link)
    }
}
