/*
 * Holds one subscribed content entry as a mutable data class whose equality, hashing and copy use
 * every constructor field.
 */
package com.rentarex.result

import java.util.ArrayList

/**
 * Only the text fields and posterList may be null; the numeric fields always hold a value.
 */
data class SubscribeData(
        var subscribeId: Int,
        var contentId: String?,
        var name: String?,
        var type: String?,
        var duration: String?,
        var volumnCount: Int,
        var updateCount: Int,
        var alias: String?,
        var score: Float,
        var viewpoint: String?,
        var updateTime: String?,
        var shelve_time: String?,
        var moreAudio: Int,
        var moreSubtitle: Int,
        var contentType: String?,
        var posterList: ArrayList<PosterList>?
)
