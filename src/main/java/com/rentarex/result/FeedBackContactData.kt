/*
 * Groups a named contact entry with its work info items and an optional logo.
 */
package com.rentarex.result

data class FeedBackContactData (

    var name: String,

    var workInfoList: List<WorkInfoBean>,

    var logo: String?


)
