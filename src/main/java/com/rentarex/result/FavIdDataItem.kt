/*
 * Pairs a nullable content id with an integer favorite id, without implementing Serializable.
 */
package com.rentarex.result

data class FavIdDataItem(
        var contentId: String?,
        var favoriteId: Int
)
