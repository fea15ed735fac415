package com.module.util

/** Text shaped for display. */
object TextFormatUtils {
    /** An update note as message text: its ";"-separated items on separate lines; null gives "". */
    @JvmStatic
    fun format(note: String?): String = note?.replace(";", "\n") ?: ""
}
