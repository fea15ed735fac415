package com.rentarex.bean

/** Posted when every subtitle file of a programme has been fetched (isError: one failed). */
data class SubtitleDownloadFinishEvent(val programId: String, val isError: Boolean = false)
