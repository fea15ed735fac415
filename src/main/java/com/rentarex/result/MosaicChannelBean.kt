/*
 * Holds a channel's language, audio track index and code; each may be null.
 */
package com.rentarex.result

data class MosaicChannelBean(var language : String ?, var audioTrackInx : Int?,var channelCode : String?)
