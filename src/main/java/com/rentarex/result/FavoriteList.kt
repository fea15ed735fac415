/*
 * Carries one favorite entry's metadata, counts and posters as a mutable data class.
 */
package com.rentarex.result

/**
 * Only id, contentId and name lack defaults, so callers must supply them; counts and score default
 * to zero, while text fields and posterList default to null.
 */
data class FavoriteList(
    var id: Int,
    var contentId: String?,
    var name: String?,
    var actorDisplay: String?= null,
    var type: String ?= null,
    var duration: String ?= null,
    var programType: String?=null,
    var volumnCount: Int = 0,
    var updateCount: Int = 0,

    var alias: String ?= null,//别名
    var director: String ?= null,//导演
    var score: Float=0f,//评分
    var viewpoint: String?=null,//看点
    var updateTime: String ?= null,//更新时间
    var shelve_time: String?=null,//上架时间

    var moreAudio: Int=0,//多音轨
    var moreSubtitle: Int=0,//多字幕
    var contentType: String ?= null,//影片类型
    var tags: String ?= null,
    var description: String ?= null,
    var posterList:  ArrayList<PosterList> ?= null,
    var supportVideoType:String ?= null


)
