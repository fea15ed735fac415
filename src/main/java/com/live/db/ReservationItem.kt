/*
 * Maps a ReservationList row for a reserved program: channel, name, date, time range, content, URL
 * and notify and restore flags. The full constructor splits the date on "-" and the time range on
 * "-" and ":". From these it sets startTime, and expireTime as the date digits followed by the end
 * hour and minute.
 */
package com.live.db

import org.xutils.db.annotation.Column
import org.xutils.db.annotation.Table
import java.util.Calendar

@Table(name = "ReservationList")
class ReservationItem {

    @Column(name = "isNotified")
    var isNotified = 0

    @Column(name = "id", isId = true)
    var id: Long = 0

    @Column(name = "channelCode")
    var channelCode: String? = null

    @Column(name = "name")
    var name: String? = null

    @Column(name = "date")
    var date: String? = null

    @Column(name = "time")
    var time: String? = null

    @Column(name = "content")
    var content: String? = null

    @Column(name = "fileUrl")
    var fileUrl: String? = null

    @Column(name = "startTime")
    var startTime: String? = null

    /**
     * Stays 0 unless the full constructor fills it in.
     */
    @Column(name = "expireTime")
    var expireTime = 0L

    /**
     * Defaults to 1; the full constructor replaces it with the restore argument.
     */
    @Column(name = "isRestore")
    var isRestore = 1

    var isReserve = true
    var isPlaying = false

    constructor() {}

    constructor(
        channelCode: String, name: String, date: String, time: String,
        content: String, fileUrl: String, restore: Int
    ) {
        this.channelCode = channelCode
        this.name = name
        this.date = date
        this.time = time
        this.content = content
        this.fileUrl = fileUrl
        isRestore = restore

        // Expects year, month and day as its first three parts; fewer than three throws when they
        // are indexed.
        val tokensDate =
            date.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val tokensTime =
            time.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // The time must look like "HH:mm-HH:mm", and its first half, for example "23:30", becomes
        // startTime.
        startTime = tokensTime[0]
        val tokensStart = startTime!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val tokensEnd = tokensTime[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // Hour and minute are joined as text and then parsed, so "23:30" gives 2330 and "01:15"
        // gives 115; this lets the times be compared as numbers.
        val start = Integer.valueOf(tokensStart[0] + tokensStart[1])
        // With "23:30-01:15", the start 2330 is greater than the end 115, so expireTime is the
        // next day's digits plus "0115". With "20:00-21:30" it is the given date's digits plus
        // "2130".
        val end = Integer.valueOf(tokensEnd[0] + tokensEnd[1])
        // An end before the start means the program runs past midnight, so the end falls on the next day
        expireTime = if (start > end) {
            (nextDayDigits(tokensDate[0], tokensDate[1], tokensDate[2]) + tokensEnd[0] + tokensEnd[1]).toLong()
        } else {
            (tokensDate[0] + tokensDate[1] + tokensDate[2] + tokensEnd[0] + tokensEnd[1]).toLong()
        }
    }

    /**
     * Calendar adds the day, so month and year roll over, for example day 31 of month 12 turning
     * into day 1 of month 1 of the next year.
     */
    private fun nextDayDigits(y: String, m: String, d: String): String {
        val cal = Calendar.getInstance()
        // clear drops the current time fields, so only the given date is set.
        cal.clear()
        cal.set(y.toInt(), m.toInt() - 1, d.toInt())
        cal.add(Calendar.DAY_OF_MONTH, 1)
        // Each part is padded to the width it had on input, so a "01" month stays two digits and
        // the packed number keeps its shape.
        return cal.get(Calendar.YEAR).toString().padStart(y.length, '0') +
                (cal.get(Calendar.MONTH) + 1).toString().padStart(m.length, '0') +
                cal.get(Calendar.DAY_OF_MONTH).toString().padStart(d.length, '0')
    }

    override fun toString(): String {
        return "ReservationList{" +
                "id=" + id +
                ", channelCode='" + channelCode + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", date='" + date + '\''.toString() +
                ", time='" + time + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", fileUrl='" + fileUrl + '\''.toString() +
                ", startTime='" + startTime + '\''.toString() +
                ", expireTime=" + expireTime +
                '}'.toString()
    }
}
