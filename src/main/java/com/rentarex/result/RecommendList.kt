/*
 * Holds a recommendation's code, schedule name, integer change seconds and content list; being
 * Serializable, its content items must serialize too.
 */
package com.rentarex.result

import java.io.Serializable

data class RecommendList(
        var recommendCode: String?,
        var scheduleName: String?,
        var changeSeconds: Int,
        var contentList: MutableList<ContentList>?
) : Serializable
