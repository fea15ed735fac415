/*
 * Holds the user's favorite channels in memory as an ordered list plus a map keyed by contentId.
 * The map answers lookups and marks channels, while the list keeps the order that
 * getFavoriteChannels returns. replaceFavorites, addFavorite and removeFavorite update both
 * together. The sort type is only stored here (default 2).
 */
package com.live.epg

import android.text.TextUtils
import com.rentarex.result.Channel
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList

internal object FavoriteManager {
    val favoriteMap = HashMap<String, FavoriteList>()
    private var favoriteList: MutableList<FavoriteList>? = null

    private var sortType: Int = 2
    fun getSortType() = sortType
    fun setSortType(value: Int) { sortType = value }

    /**
     * This merges rather than replaces. Old entries whose contentId is missing from the new list
     * are appended to the stored copy of it. The old list is then cleared. New
     * entries with an empty contentId stay in the list but are not mapped.
     */
    fun replaceFavorites(favorites: List<FavoriteList>?) {
        val list = favorites?.toMutableList()
        favoriteMap.clear()
        val old = favoriteList
        // A null input still yields an empty list, and the old entries are then merged into it.
        this.favoriteList = list ?: mutableListOf()
        if (list != null) {
            for (f in list) {
                if (!TextUtils.isEmpty(f.contentId)) {
                    favoriteMap.put(f.contentId!!, f)
                }
            }
        }
        old?.let {
            for (f in it) {
                // Old entries with a null contentId are keyed under "". Only the first such entry
                // is appended; later ones find that key already taken.
                val cur = favoriteMap[f.contentId ?: ""]
                if (cur == null) {
                    favoriteList?.add(f)
                    favoriteMap[f.contentId ?: ""] = f
                }
            }
            it.clear()
        }
    }

    fun getFavoriteChannels(): MutableList<Channel> {
        val list = ArrayList<Channel>()
        val aChanList = ChannelManager.getColumnChannels(ChannelManager.allColumnId)
        // Without a tertiary column, favorites marked "av1" cannot be matched and are left out.
        val vChanList = if (ChannelManager.getTertiaryColumn() != null) {
            ChannelManager.getColumnChannels(ChannelManager.getTertiaryColumn()!!.id)
        } else {
            ArrayList<Channel>()
        }
        val favList = favoriteList
        // Any missing source list makes the result empty rather than partial.
        if (aChanList == null || favList == null || vChanList == null) return list

        // The result follows favorite-list order. Each favorite takes the first channel with the
        // same code, sets its isFav flag, and is dropped if no channel matches.
        for (f in favList) {
            if (f.supportVideoType == "av1") {
                for (vc in vChanList) {
                    if (f.contentId == vc.channelCode) {
                        vc.isFav = true
                        list.add(vc)
                        break
                    }
                }
            } else {
                for (ac in aChanList) {
                    if (f.contentId == ac.channelCode) {
                        ac.isFav = true
                        list.add(ac)
                        break
                    }
                }
            }
        }
        return list
    }

    fun isFavorite(channelCode: String): Boolean {
        return favoriteMap.size != 0 && favoriteMap[channelCode] != null
    }

    fun getFavorite(channel: Channel?): FavoriteList? {
        if (channel == null) return null
        return if (favoriteMap.size != 0) favoriteMap[channel.channelCode] else null
    }

    fun addFavorite(favorite: FavIdDataItem?, contentType: String?) {
        if (favorite == null) return
        val entity = FavoriteList(favorite.favoriteId, favorite.contentId, "",
            null, null, null, null, 0, 0, null, null,
            0.0f, null, null, null, 0, 0, null, null,
            null, null, contentType)
        // A contentId already mapped leaves both the map and the list unchanged, so a duplicate
        // add is ignored. New entries go to the front of the list.
        if (favoriteMap[favorite.contentId] == null) {
            favoriteMap[favorite.contentId ?: ""] = entity
            if (favoriteList == null) {
                favoriteList = ArrayList<FavoriteList>()
            }
            favoriteList?.add(0, entity)
        }
    }

    fun removeFavorite(contentId: String?) {
        if (!TextUtils.isEmpty(contentId)) {
            // Removing from the list uses the same instance found in the map, so both stay in
            // step.
            val entity = favoriteMap.remove(contentId)
            if (entity != null && favoriteList != null) {
                favoriteList!!.remove(entity)
            }
        }
    }

    fun markFavorites(list: List<Channel>?) {
        // When no favorites are mapped, existing isFav flags are left as they are rather than
        // cleared.
        if (favoriteMap.size != 0 && list != null) {
            for (ac in list) {
                ac.isFav = favoriteMap[ac.channelCode] != null
            }
        }
    }
}
