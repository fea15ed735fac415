/*
 * Reads the cumulative received and transmitted byte counts for one interface from /proc/net/dev,
 * returning [-1, -1] when the file cannot be read or no line contains the name.
 */
package com.module.l.download

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

internal object TrafficReader {
    fun readInterfaceCounters(name: String?): LongArray {
        val result = longArrayOf(-1, -1)
        var reader: BufferedReader? = null
        var line: String? = null
        try {
            reader = BufferedReader(FileReader("/proc/net/dev"))
            while (true) {
                line = reader.readLine()
                if (line == null) break
                // This is a plain substring test, so the first line that contains the name
                // anywhere is the one used.
                if (line.contains(name!!, ignoreCase = false)) break
            }
        } catch (_: FileNotFoundException) {
        } catch (_: IOException) {
        } finally {
            try {
                reader?.close()
            } catch (_: IOException) {
            }
        }
        // line is still null when the loop ran out of lines without a match.
        if (line.isNullOrEmpty()) return result

        // Drops the interface label up to the colon, so counting starts at the first numeric
        // field.
        line = line.substring(line.indexOf(':') + 1, line.length)
        val parts = arrayOfNulls<String>(16)
        var count = 0
        // Runs of spaces split into empty pieces, which are skipped so that parts holds only the
        // fields, in order.
        for (part in line.split("\\ ".toRegex()).toTypedArray()) {
            if (part.isEmpty()) continue
            if (count > 16) break
            parts[count++] = part
        }
        // Fields 0 and 8 are the received and transmitted byte counts
        result[0] = parts[0]!!.toLong()
        result[1] = parts[8]!!.toLong()
        return result
    }
}
