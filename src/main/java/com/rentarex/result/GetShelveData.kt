package com.rentarex.result

import java.io.Serializable

/**
 * 返回数据结构
 */
data class GetShelveData(var version: String?,
                         var channelListTotalSize: Int,
                         var assetListTotalSize: Int,
                         var channelList: List<Channel>?,
                         var assetList: List<AssetList>?,
                         var hasFavorite: String?,
                         var favoriteId: Int,
                         var freshTime:Int,
                         var slbInfo: SlbInfo?) : Serializable
