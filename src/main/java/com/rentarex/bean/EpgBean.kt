/*
 * Mutable data class of six fields; equals, hashCode and copy use all six.
 */
package com.rentarex.bean

data class EpgBean(

    var portalCode: String,
    var channelCode: String,
    var columnId: Int,
    var type: String,
    var userToken: String,
    var userId: String
)
