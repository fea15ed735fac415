/*
 * Holds authDays, which may be null, so readers must handle a missing count.
 */
package com.rentarex.result

data class FreeDataBean(

        var authDays: Int?
)
