/*
 * Serializable wrapper for an item response that holds one nullable AssetData.
 */
package com.rentarex.result

import java.io.Serializable

data class GetItemDataResultData(
    var assetData: AssetData?
) : Serializable
