/*
 * Pairs non-null channel and asset lists in one Serializable data holder.
 */
package com.rentarex.result

import java.io.Serializable

data class GetColumnRecommendsData(
    var channelList: List<Channel>,
    var assetList: List<AssetList>
) : Serializable
