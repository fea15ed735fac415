/*
 * Immutable holder for one appId string; equality compares only that value.
 */
package com.rentarex.bean

data class CustomerServiceBean(
    val appId :String
)
