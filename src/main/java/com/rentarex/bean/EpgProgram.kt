/*
 * Holds one program entry as nullable strings, with display values cut at fixed positions from a
 * 14-character startTime or endTime. The date, start and stop getters store their result on the
 * first successful read, while yearAndDate recomputes on every call. flag and those three cached
 * values are transient, so Java serialization skips them. clone copies flag, and the copy rebuilds
 * the cached values from its own times.
 */
package com.rentarex.bean

import android.text.TextUtils
import java.io.Serializable

class EpgProgram : Serializable, Cloneable {
    var contentId: String? = null
    var programName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var remark: String? = null
    var type: String? = null
    var desc: String? = null

    /**
     * Defaults to 0; toString prints it and clone copies it.
     */
    @Transient
    var flag = 0

    // Cached display values, filled lazily from startTime / endTime by their getters.
    // Cached after the first success, so later startTime changes show only after date is cleared.
    @Transient
    var date = ""
        get() {
            // Fills only while the cache is empty and startTime is exactly 14 characters, so
            // 12345678901234 becomes 1234-56-78; otherwise the current value is returned
            // unchanged.
            if (TextUtils.isEmpty(field) && !TextUtils.isEmpty(startTime) && startTime?.length == 14) {
                field = startTime!!.substring(0, 4) + "-" + startTime!!.substring(
                    4,
                    6
                ) + "-" + startTime!!.substring(6, 8)
            }
            return field
        }

    @Transient
    var start = ""
        get() {
            // Takes characters 8 to 11, so 12345678901234 gives 90:12; the last two characters are
            // ignored.
            if (TextUtils.isEmpty(field) && !TextUtils.isEmpty(startTime) && startTime!!.length == 14) {
                field = startTime!!.substring(8, 10) + ":" + startTime!!.substring(10, 12)
            }
            return field
        }

    @Transient
    var stop = ""
        get() {
            // Uses the same slicing as start but reads endTime, so it does not depend on
            // startTime.
            if (TextUtils.isEmpty(field) && !TextUtils.isEmpty(endTime) && endTime!!.length == 14) {
                field = endTime!!.substring(8, 10) + ":" + endTime!!.substring(10, 12)
            }
            return field
        }

    /**
     * Not cached: returns the first eight characters, or an empty string when startTime is null,
     * empty or not 14 long.
     */
    val yearAndDate: String
        get() {
            if (TextUtils.isEmpty(startTime)) {
                return ""
            }
            if (startTime!!.length != 14) {
                return ""
            }
            return startTime!!.substring(0, 8)
        }

    /**
     * Reading date, start and stop here runs their getters, so printing an entry also fills those
     * caches.
     */
    override fun toString(): String {
        return "EpgProgramList{" +
                "contentId='" + contentId + '\''.toString() +
                ", programName='" + programName + '\''.toString() +
                ", startTime='" + startTime + '\''.toString() +
                ", endTime='" + endTime + '\''.toString() +
                ", remark='" + remark + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                ", date='" + date + '\''.toString() +
                ", start='" + start + '\''.toString() +
                ", stop='" + stop + '\''.toString() +
                ", flag=" + flag +
                '}'.toString()
    }

    /**
     * Builds a fresh object instead of calling super.clone, leaving date, start and stop empty.
     */
    public override fun clone(): EpgProgram {
        val epgProgram = EpgProgram()
        epgProgram.contentId = contentId
        epgProgram.programName = programName
        epgProgram.startTime = startTime
        epgProgram.endTime = endTime
        epgProgram.remark = remark
        epgProgram.type = type
        epgProgram.desc = desc
        epgProgram.flag = flag
        return epgProgram
    }
}
