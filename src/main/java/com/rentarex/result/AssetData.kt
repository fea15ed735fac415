package com.rentarex.result

import java.io.Serializable

/**
 * The details of one VOD item (getItemData). descriptionCompt is filled in on the device.
 */
data class AssetData(
    var contentId: String = "",
    var name: String? = null,
    var alias: String? = null,
    var actorDisplay: String? = null,
    var director: String? = null,
    var awardsUrl: String? = null,
    var contentTag: String? = null,
    var contentTagUrl: String? = null,
    var contentType: String? = null,
    var description: String? = null,
    var descriptionCompt: String? = null,
    var hasFavorite: String? = null,
    var hasSubscribe: String? = null,
    var moreAudio: String? = null,
    var moreSubtitle: String? = null,
    var originalCountry: String? = null,
    var posterList: List<PosterList>? = null,
    var releaseTime: String? = null,
    var sameSeasonSeriesList: List<SameSeasonSeriesBean>? = null,
    var score: Float = 0f,
    var simpleProgramList: List<SimpleProgramList>? = null,
    var tags: String? = null,
    var updateCount: Int = 0,
    var volumnCount: Int = 0,
    var programType: String? = null,
    var favoriteId: Int = 0,
    var subscribeId: Int = 0,
    var imdb: String? = null
) : Serializable
