package com.rentarex.result

/**
 * 搜索 根据模型搜索所有类型回调模型
 *
 * @property programResult 影片搜索结果
 * @property seriesResult 集合搜索结果
 * @property personResult 主创人员搜索结果
 * @property resourceResult 媒资内容检索结果
 */
data class SearchROrPData(
    var programResult: ProgramSearchResult?,
    var seriesResult: SeriesSearchResult?,
    var personResult: PersonSearchResult?,
    var resourceResult: ResourceSearchResult?
)
