/*
 * Feedback contact title row reporting type 1, built directly or from FeedBackContactData's name
 * and logo.
 */
package com.module.bean

import com.rentarex.result.FeedBackContactData

data class FeedBackTitleBean(
    var name: String,
    var logo: String?
) : TypeProvider {
    override fun getType(): Int = 1

    constructor(data: FeedBackContactData) : this(data.name, data.logo)
}
