/*
 * Holds a list of assets plus a total count; both may be null.
 */
package com.rentarex.result

import java.io.Serializable

data class FilterByContentResultData(

    var assetList: List<AssetList>?,
    var totalSize: Int?
) : Serializable
