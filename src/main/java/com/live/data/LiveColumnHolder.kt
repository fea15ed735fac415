package com.live.data

import com.live.epg.ChannelManager
import com.rentarex.result.ChildColumn

/**
 * The home page's live column slots, kept in ChannelManager the way the live service fills them:
 * free in the primary slot (and the category id), restricted in the secondary, av1 in the tertiary.
 */
object LiveColumnHolder {
    fun setFreeColumnId(id: Int) = ChannelManager.setCategoryId(id)
    fun setFreeColumn(column: ChildColumn) { ChannelManager.primaryColumn = column }
    fun setFreeIndex(index: Int) { ChannelManager.primaryIndex = index }
    fun setRestrictedColumn(column: ChildColumn) { ChannelManager.secondaryColumn = column }
    fun setRestrictedIndex(index: Int) { ChannelManager.secondaryIndex = index }
    fun setAv1Column(column: ChildColumn) { ChannelManager.tertiaryColumn = column }
    fun setAv1Index(index: Int) { ChannelManager.tertiaryIndex = index }
}
