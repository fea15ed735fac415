/*
 * Holds one thumbnail index for the current video as process-wide state and maps a playback time
 * in milliseconds to a snapshot address and a grid cell. load copies the grid size, takes the host
 * prefix from the source address and gives each combine the time range its snapshots cover.
 * getSnapshotUrl and getGridPosition then go through findCombine, which remembers its last match.
 * After an empty url or clear, both lookups return their empty results.
 */
package com.player.playback

import android.net.Uri
import android.text.TextUtils
import com.common.utils.device.AppUtils
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.CombineData
import com.rentarex.result.Snapshot
import com.rentarex.result.ThumbnailResult
import com.rentarex.rx.isListNotEmpty

object ThumbnailCache{

    private val TAG = javaClass.simpleName
    var url = ""
        set(value) {
            field = value
            // Only an empty value resets the cache; a non-empty value is stored and nothing else
            // changes.
            if (value.isEmpty()) clear()
        }

    private val combines = ArrayList<CombineData>()
    var currentCombine: CombineData? = null
        private set
    private var baseUrl = ""
    private var sourceUrl = ""
    var combineWn = 0
        private set
    var combineHn = 0
        private set
    private var thumbnailResult: ThumbnailResult? = null

     fun load(thumbnailResult: ThumbnailResult) {
        this.thumbnailResult = thumbnailResult
        combines.clear()
        combineWn = thumbnailResult.combine_wn
        combineHn = thumbnailResult.combine_hn
        sourceUrl = thumbnailResult.source_url ?: ""
        baseUrl = extractHost(thumbnailResult.source_url ?: "")
        thumbnailResult.combines?.let {combineDataList ->
            for (combine in combineDataList) {
                if (combine.snapshots.isListNotEmpty()) {
                    // the last snapshot of a combine covers another 5 seconds
                    combine.startMoment = combine.snapshots!![0].moment
                    // With snapshots at 0, 2000 and 4000, the combine covers 0 to 9000 inclusive.
                    // Combines without snapshots keep the moments they already carry.
                    combine.endMoment = combine.snapshots!![combine.snapshots!!.size - 1].moment + 5000
                }
            }
            combines.addAll(combineDataList)
        }
    }

    fun isAvailable(): Boolean {
        // Becomes true only after load, and only while both external checks pass; clear makes it
        // false again.
        return thumbnailResult != null &&
                AppUtils.shouldUseFallback() &&
                UserSessionManager.isVerifiedIdentity()
    }

     fun getSnapshotUrl(moment: Long): String {
        val combine = findCombine(moment) ?: return ""
        val name = combine.name
        val offset = combine.offset
        // The source address is percent-encoded so it stays one query value; name and offset go in
        // as they are.
        val fullUrl = String.format(
            "%1\$s/snapshot/v1/%2\$s?offset_in_zip=%3\$d&source_url=%4\$s",
            baseUrl, name, offset, Uri.encode(sourceUrl)
        )
        return fullUrl
    }

     fun clear() {
        thumbnailResult = null
        combines.clear()
        currentCombine = null
        baseUrl = ""
        // combineWn and combineHn are not reset here, so they keep the last loaded grid size.
        sourceUrl = ""
    }

     private fun findCombine(moment: Long): CombineData? {
        // The last match is checked first, so on a boundary shared by two combines the cached one
        // wins even where the scan would pick the other.
        if (currentCombine != null && currentCombine!!.startMoment <= moment && moment <= currentCombine!!.endMoment) {
            return currentCombine
        }
        var result: CombineData? = null
        // Ranges are inclusive at both ends, and a later match overrides an earlier one; a miss
        // caches null.
        for (combine in thumbnailResult?.combines?: emptyList()) {
            if (combine.startMoment <= moment && moment <= combine.endMoment) {
                result = combine
            }
        }
        currentCombine = result
        return result
    }

     fun getGridPosition(moment: Long): Pair<Int, Int> {
        val snapshots = findCombine(moment)?.snapshots
        if (snapshots != null) {
            val index = findSnapshotIndex(moment,snapshots)
            if (index == -1) return Pair(-1, -1)
            // With combineWn 5, index 12 gives column 2 and row 2; adding 0.5 to a whole number
            // and truncating leaves the row unchanged.
            val row = (index / combineWn).toDouble()
            return Pair((index % combineWn), (row + 0.5).toInt())
        }
        return Pair(-1, -1)
    }

    // Binary search for the snapshot whose time span contains the moment
    private fun findSnapshotIndex(moment: Long, snapshots: List<Snapshot>): Int {
        // Each snapshot spans from its moment to the next one's moment, both ends inclusive, and
        // the last spans 5000 ms. For moments 0, 2000 and 4000, a query of 3000 is found at the
        // first probe, index 1.
        var high = snapshots.size - 1
        if (high < 0) return -1
        var mid = (high + 0) / 2
        var low = 0
        while (low <= high) {
            mid = (low + high) / 2
            val next = mid + 1
            val nextMoment = if (next < snapshots.size) {
                snapshots[next].moment
            } else {
                snapshots[mid].moment + 5000L
            }
            if (moment < snapshots[mid].moment) {
                high = mid - 1
                continue
            }
            if (moment <= nextMoment) {
                return mid
            }
            low = next
        }
        // Reached only when no span matched. A moment before the first snapshot ends with mid 0,
        // and one past the last span ends with the last index, so out-of-range moments clamp to an
        // edge.
        return if (mid >= snapshots.size - 1) snapshots.size - 1 else mid
    }

     private fun extractHost(source: String): String {
        try {
            if (TextUtils.isEmpty(source)) {
                return ""
            } else if (source.contains("//") && source.contains("/")) {
                val schemeIndex = source.indexOf("//")
                val pathIndex = source.indexOf("/",schemeIndex + 2)
                return source.substring(0, pathIndex)
            } else {
                return ""
            }
        } catch (e: Exception) {
            return ""
        }
    }


}
