/*
 * Holds a search's total size alongside a mutable asset list that may be null.
 */
package com.rentarex.result

data class ResourceSearchResult(
        var totalSize: Int,
        var resourceList: MutableList<AssetList>?
)
