/*
 * Holds an integer error code paired with a string result value.
 */
package com.norvalio.jni.bean

data class RangerResult(
    var err: Int,
    var res: String
) {
}
