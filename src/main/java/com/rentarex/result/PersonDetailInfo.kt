package com.rentarex.result

import java.io.Serializable

/**
 * 该数据为个人主页信息，与搜索列表包含的字段不一样，统一处理
 */
data class PersonDetailInfo(
    var puId: String?,//专辑ID
    var name: String?,//中文名
    var birthPlace: String?,//国篱
    var birthTime: String?,//出生日期
    var awards: String?,//代表作
    var introduction: String?,//人物简介
    var icon: String?,//人物图像
    var personType: Int = 0//演唱家类型
) : Serializable
