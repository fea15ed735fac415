package com.rentarex.result

import java.io.Serializable

/**
 * 根据检索内容搜索模型 data
 */
data class SearchByContentResultData(
    var assetList: List<AssetList>?
) : Serializable
