/*
 * Holds a nullable favorites list and a total size stored separately, not computed from it.
 */
package com.rentarex.result

import java.io.Serializable

data class GetFavoritesResultData(
    var favoriteList: List<FavoriteList>?,
    var favoriteListTotalSize: Int
) : Serializable
