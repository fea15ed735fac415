/*
 * One subtitle cue: node label, start and end times, and text, all printed by toString.
 */
package com.module.bean

data class SrtItem(
    var node: String = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var content: String = ""
){
    override fun toString(): String {
        return "SRT(node=$node, startTime=$startTime, endTime=$endTime, content=$content)"
    }
}
