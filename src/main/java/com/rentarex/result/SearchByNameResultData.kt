package com.rentarex.result

import java.io.Serializable

/**
 * 搜索 分区搜索 data 模型
 *
 * @property searchItemList 类型视频集合
 */
data class SearchByNameResultData(
    var totalSize: Int?,
    var searchItemList: List<SearchItem>?
) : Serializable
