/*
 * Groups a numbered, named offset with optional snapshots.
 */
package com.rentarex.result

data class CombineData(
    var seq: Int,
    var name: String,
    var offset: Long,
    var snapshots: List<Snapshot>?
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore both moments.
     */
    var startMoment: Long = 0L
    var endMoment: Long = 0L
}
