/*
 * Wraps one non-null emailSuffixStr and, unlike the other result classes here, does not implement
 * Serializable.
 */
package com.rentarex.result

data class EmailSuffixData (
        var emailSuffixStr : String)
