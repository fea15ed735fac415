/*
 * Describes one poster file, and it is Java-serializable; only channelCode may be null, and size
 * is kept as text.
 */
package com.rentarex.result

import java.io.Serializable

data class PosterList(
    var name: String,
    var channelCode: String?,
    var fileType: String,
    var fileUrl: String,
    var size: String
):Serializable
