/*
 * Data class holding one non-null qrtoken string, with no Serializable interface.
 */
package com.rentarex.bean

data class WaitConfirmBean(
    var qrtoken:String,
)
