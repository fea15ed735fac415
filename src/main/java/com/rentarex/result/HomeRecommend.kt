/*
 * Serializable description of one recommended home column and its assets; alias and assetList may
 * be null.
 */
package com.rentarex.result

import java.io.Serializable

data class HomeRecommend(var name: String,
                         var alias: String?,
                         var columnId: Int,
                         var code: String,
                         var type: String,
                         var free: String,
                         var style: String,
                         var assetList: List<AssetList>?) : Serializable
