package com.rentarex.bean

/** Posted when every subtitle file of a programme has been fetched (error: one failed). */
data class SubtitleDownloadFinishEvent(val contentId: String, val error: Boolean = false)
