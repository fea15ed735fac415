/*
 * Holds a nullable ArrayList of HomeRecommend plus two non-null version strings.
 */
package com.rentarex.result

import java.io.Serializable

data class GetHomeData(

    var recommendList: ArrayList<HomeRecommend>?,
    var version: String,
    var freeVersion :String

) : Serializable
