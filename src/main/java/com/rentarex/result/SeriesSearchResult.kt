package com.rentarex.result

/**
 * Series search result data 模型
 */
data class SeriesSearchResult(
    var totalSize: Int,
    var seriesList: List<AssetList>?
)
