/*
 * Holds one content item's metadata as a serializable data class, plus display-only fields that
 * are kept out of Java serialization.
 */
package com.rentarex.result

import android.text.Spanned
import java.io.Serializable

/**
 * The generated equals, hashCode and copy use only constructor properties, so the transient
 * display fields below never affect them.
 */
data class AssetList(
    var contentId: String,
    var name: String,
    var moreAudio: Int,
    var moreSubtitle: Int,
    var score: Float,
    var volumnCount: Int,
    var updateCount: Int,
    var actorDisplay: String? = null,
    var type: String? = null,
    var duration: String? = null,
    var programType: String? = null,
    var alias: String? = null,
    var director: String? = null,
    var viewpoint: String? = null,
    var updateTime: String? = null,
    var shelveTime: String? = null,
    var posterList: List<PosterList>? = null,
    var tags: String? = null,
    var description: String? = null,
    var contentType: String? = null,
): Serializable {
    //transient，防止序列化
    @Transient var mIconPosterUrl: String? = null
    @Transient var mScoreStr: Spanned? = null
    @Transient var mShowName: String? = null
    @Transient var mUpdateCountStr: Spanned? = null

    /**
     * Makes an item from a name alone, with an empty contentId and zero counts and score.
     */
    constructor(name: String) : this("", name, 0, 0, 0f, 0, 0)
}
