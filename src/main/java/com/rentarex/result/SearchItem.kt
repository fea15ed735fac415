package com.rentarex.result

import java.io.Serializable

/**
 * 分区搜索 搜索部分模型
 *
 * @property programType 节目类型,分类 如节目，影片，片花等
 * @property itemList 类型的视频集合
 */
data class SearchItem(
    var programType: String?,
    var itemList: List<AssetList>?
) : Serializable
