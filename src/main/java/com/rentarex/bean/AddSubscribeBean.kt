/*
 * Plain data holder pairing a user's token and ID with one content ID, type and sn.
 */
package com.rentarex.bean

/**
 * Unlike ActiveBean and AddFavoriteBean, it does not implement Serializable.
 */
data class AddSubscribeBean(
    var userToken: String,
    var userId: String,
    var type: String,
    var contentId: String,
    var sn: String
)
