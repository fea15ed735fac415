/*
 * Finds the SRT file for a subtitle entry, parses it into a list of timed cues, and works out
 * which cue text a TextView should show at a playback position and how many milliseconds until
 * that text next needs to change. reset sets up a background HandlerThread, and postDelayed lets
 * callers run their own work on it. loadSubtitle fills the cue list. updateSubtitle then reads
 * that list and moves currentCue, nextCue and cueIndex. Some of those moves happen only inside
 * Runnables posted to the TextView, so they take effect when its thread runs them.
 */
package com.module.l.view

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.module.bean.SrtItem
import com.rentarex.api2.SubtitleDownloader
import com.rentarex.bean.SubTitleItemData
import org.mozilla.universalchardet.UniversalDetector
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class SubtitleManager {

    private val tag = "SubtitleManger"
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private var subtitlePath = ""
    private val cues = arrayListOf<SrtItem>()
    /**
     * Times are parsed as clock times and the parse of "00:00:00,000" is subtracted, so the result
     * is a plain millisecond offset whatever the time zone: "00:01:02,500" becomes 62500.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss,SSS", Locale.getDefault())

    private var currentCue: SrtItem? = null
    private var nextCue: SrtItem? = null
    /**
     * Index in cues of currentCue, or -1 when there is none; nextCue is normally the cue at
     * cueIndex + 1.
     */
    private var cueIndex = -1

    // Hook called with the branch taken by updateSubtitle; does nothing here.
    fun onSeekResult(
        type: Int,
        position: Long,
        currentCue: SrtItem?,
        nextCue: SrtItem?,
    ) {
    }

    /**
     * The first call creates and starts the thread; later calls drop its pending work instead. The
     * state is cleared by a Runnable on that thread, so it is cleared only when that thread runs
     * it, while subtitlePath is cleared at once.
     */
    fun reset() {
        if (handlerThread == null) {
            handlerThread = HandlerThread("subTitle").apply {
                start()
                handler = Handler(looper)
            }
        } else {
            handler!!.removeCallbacksAndMessages(null)
        }
        subtitlePath = ""
        handler!!.post {
            cues.clear()
            cueIndex = -1
            currentCue = null
            nextCue = null
        }
    }

    /**
     * After this, handler is null, so a later postDelayed calls reset, which makes a new thread
     * and clears the cues.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quit()
        handlerThread = null
        handler = null
    }

    /**
     * When reset runs here, its clearing Runnable is queued with no delay, so it runs before r.
     */
    fun postDelayed(delayMillis: Long, r: Runnable) {
        if (handler == null) {
            reset()
        }
        handler?.postDelayed(r, delayMillis)
    }

    fun cancelPending() {
        handler?.removeCallbacksAndMessages(null)
    }

    fun loadSubtitle(
        context: Context,
        contentId: String,
        subTitleItemData: SubTitleItemData,
        download2Usb: Pair<Boolean, String> = Pair(first = false, ""),
    ) {
        // Parsing runs on the calling thread and appends to cues without clearing them, so loading
        // twice without a reset leaves both sets of cues in the list.
        subtitlePath = findSubtitlePath(context, contentId, subTitleItemData, download2Usb)
        parseSrtFile(subtitlePath)
    }

    // SRT blocks are separated by blank lines; lines of a block are joined with "@" before splitting.
    private fun parseSrtFile(path: String) {
        var item: SrtItem
        try {
            if (TextUtils.isEmpty(path)) return
            val file = File(path)
            if (!file.exists() || !file.isFile) return

            val sb = StringBuffer()
            val detectedCharset = detectCharset(path)
            BufferedReader(InputStreamReader(FileInputStream(path), detectedCharset)).use {
                while (true) {
                    // At end of file, a block still held in sb is passed on as one blank line; the
                    // next pass then finds sb empty and stops.
                    val readLine = it.readLine() ?: if (sb.isNotEmpty()) "" else break
                    // A block is added when a blank line follows it; at the end of the file a
                    // pending block in sb is handled as if a blank line followed it.
                    if (readLine == "") {
                        // Each line was stored with a trailing "@", so "1", "00:00:01,000 -->
                        // 00:00:02,000", "Hello" becomes four parts, the last one empty; fewer
                        // than three parts means there is no text line and the block is dropped.
                        val line: List<String?> = sb.split("@")
                        if (line.size >= 3) {
                            item = SrtItem()
                            item.node = line[0]!!
                            val split = line[1]!!.trim().split("-->")
                            // If the time line does not split into exactly two parts, the block is
                            // still added, with whatever times SrtItem sets on its own.
                            if (split.size == 2) {
                                try {
                                    item.startTime = timeFormat.parse(split[0]).time - timeFormat.parse("00:00:00,000").time
                                    item.endTime = timeFormat.parse(split[1]).time - timeFormat.parse("00:00:00,000").time
                                } catch (e: ParseException) {
                                    // A time that does not parse drops only its own block; the
                                    // blocks after it are still read.
                                    sb.delete(0, sb.length)
                                    continue
                                }
                            }
                            val content = StringBuffer()
                            // The trailing empty part is skipped, and the text lines are joined
                            // with "<br>" so that Html.fromHtml shows them on separate lines.
                            for (element in line.subList(2, line.size - 1)) {
                                content.append(element)
                                content.append("<br>")
                            }
                            if (content.contains("<br>")) item.content =
                                content.substring(0, content.length - "<br>".length)
                            else item.content = ""
                            sb.delete(0, sb.length);
                            cues.add(item);
                        } else {
                            sb.delete(0, sb.length);
                        }
                    } else {
                        sb.append(readLine).append("@");
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the delay in milliseconds before the caller should call again, or -1 when no cue
     * lies ahead. The checks go in this order: the current cue is still showing, the next cue has
     * started, the position falls in the gap between them, or else a binary search.
     */
    fun updateSubtitle(textView: TextView, position: Long) : Long {
        if (cues.size == 0) {
            onSeekResult(0, position, currentCue, nextCue)
            return -1
        }
        if (isCueActive(position, currentCue)) {
            textView.post {
                val cue = currentCue ?: return@post
                textView.text = Html.fromHtml(cue.content)
            }
            onSeekResult(1, position, currentCue, nextCue)
            return currentCue!!.endTime - position
        }
        if (isCueActive(position, nextCue)) {
            // The move to the next cue happens only when the TextView runs the Runnable, so the
            // delay is taken from the cue captured here.
            val tempCue = nextCue
            textView.post {
                val cue = nextCue ?: return@post
                textView.text = Html.fromHtml(cue.content)
                currentCue = nextCue
                cueIndex++
                nextCue = cues.getOrNull(cueIndex + 1)
            }
            onSeekResult(2, position, currentCue, nextCue)
            return tempCue!!.endTime - position
        }
        // This is true unless the position lies strictly between the end of currentCue and the
        // start of nextCue, such as after a seek.
        if (currentCue == null || nextCue == null || !(position > currentCue!!.endTime) || !(position < nextCue!!.startTime)) {
            val newIndex = findCueIndex(position)
            val newCurrent = cues.getOrNull(newIndex)
            if (isCueActive(position, newCurrent)) {
                textView.post {
                    textView.text = Html.fromHtml(newCurrent!!.content)
                }
                currentCue = newCurrent
                cueIndex = newIndex
                nextCue = cues.getOrNull(newIndex + 1)
                onSeekResult(4, position, currentCue, nextCue)
                return newCurrent!!.endTime - position
            }
            textView.post {
                textView.text = ""
            }
            // The position is inside no cue, so newIndex points at the next cue to come and the
            // one before it becomes current.
            cueIndex = newIndex - 1
            currentCue = cues.getOrNull(cueIndex)
            nextCue = newCurrent
            if (newCurrent == null) {
                onSeekResult(5, position, currentCue, nextCue)
                return -1
            }
            var delay = newCurrent.startTime - position
            // A zero-length cue is never active, so the code checks again in 200 ms rather than
            // trusting its start time.
            if (newCurrent.startTime == newCurrent.endTime) {
                delay = 200
            }
            // A negative delay on the last cue means the position is past every cue.
            if (delay < 0 && newIndex == cues.size - 1) {
                onSeekResult(5, position, currentCue, nextCue)
                return -1
            }
            // When a later cue exists, a negative delay is replaced by a 500 ms recheck. At
            // position 0 the wait is capped at 500, so a first cue at 3000 gives 500, not 3000.
            if (delay < 0 && newIndex < cues.size - 1 || position == 0L && delay > 500) {
                delay = 500
            }
            onSeekResult(6, position, currentCue, nextCue)
            return delay
        }
        textView.post {
            textView.text = ""
        }
        onSeekResult(3, position, currentCue, nextCue)
        return nextCue!!.startTime - position
    }

    /**
     * A binary search on cues, which expects them sorted by start time and not overlapping. It
     * returns the cue that contains the position, or else the first cue after it, clamped to the
     * last index. With cues 1000–2000 and 3000–4000, a position of 2500 gives 1, and so does 5000.
     */
    private fun findCueIndex(positionMs: Long): Int {
        var end = cues.size - 1
        if (end < 0 || positionMs < 0) {
            return -1
        }
        var start = 0
        var mid = (start + end) / 2
        while (start <= end) {
            mid = (start + end) / 2
            if (positionMs < cues[mid].startTime) {
                end = mid - 1
            } else {
                if (positionMs <= cues[mid].endTime) {
                    return mid
                }
                start = mid + 1
            }
        }
        if (cues[mid].endTime < positionMs) mid++
        return if (mid > cues.size - 1) cues.size - 1 else mid
    }

    private fun isCueActive(positionMs: Long, cue: SrtItem?): Boolean {
        // Both ends are inclusive.
        return cue != null && cue.endTime != cue.startTime && positionMs >= cue.startTime && positionMs <= cue.endTime
    }

    /**
     * Uses the first file entry whose type is "srt", in any letter case. It returns an empty path
     * if there is none, and parseSrtFile then loads nothing.
     */
    fun findSubtitlePath(
        context: Context,
        contentId: String,
        subTitleItemData: SubTitleItemData,
        download2Usb: Pair<Boolean, String>,
    ): String {
        var path = ""
        val language = subTitleItemData.language
        val data = subTitleItemData.file
        if (data != null && data.size > 0) {
            for (datum in data) {
                var fileType = datum.fileType?.lowercase()
                if (fileType == "srt") {
                    path = SubtitleDownloader.buildFilePath(
                        context,
                        contentId,
                        language,
                        fileType,
                        download2Usb
                    )
                    break
                }
            }
        }
        return path
    }

    /**
     * Feeds the detector 4096-byte chunks until it has decided or the file ends. It falls back to
     * UTF-8 when it detects nothing or reading fails.
     */
    private fun detectCharset(path: String): String {
        var charset = "UTF-8"
        var fis: FileInputStream? = null
        try {
            val buffer = ByteArray(4096)
            fis = FileInputStream(path)
            val detector = UniversalDetector(null)
            var bytesRead = fis.read(buffer)
            while (bytesRead > 0 && !detector.isDone) {
                detector.handleData(buffer, 0, bytesRead)
                bytesRead = fis.read(buffer)
            }
            detector.dataEnd()
            charset = detector.detectedCharset
            if (TextUtils.isEmpty(charset)) {
                charset = "UTF-8"
            }
            detector.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fis?.close()
        }
        return charset
    }

}
