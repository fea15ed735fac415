/*
 * Carries one child column's fields as a mutable Serializable data class, so instances compare by
 * content and copy() works.
 */
package com.rentarex.result

import java.io.Serializable

data class ChildColumn(
    var id: Int,
    var parentId: Int?,
    var name: String,
    var brief: String?,
    var timeNotice: String?,
    var recmdTitle: String?,
    var trySee: String?,
    var type: String?,
    var orderFlag: String?,
    var Sequence: Int?,
    var code: String,
    var remark: String?,
    var alias: String?,
    var restricted: String?,
    var posterList: List<PosterList>?,
    var free: String?,
    var isAv1: String?,
    var style: String?,

    var recommendNum: Int
) : Serializable {
    /**
     * Zero-argument form: numbers default to 0, text fields to empty strings, and posterList,
     * free, isAv1 and style to null.
     */
    constructor() : this(
        0, 0, "", "", "", "",
        "", "", "", 0, "", "", "", "", null,
        null, null, null, 0
    )
}
