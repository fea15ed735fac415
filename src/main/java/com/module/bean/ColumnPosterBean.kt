/*
 * Holds a column id with its logo and icon URLs.
 */
package com.module.bean

data class ColumnPosterBean(
    var columnId: Int,
    var logoUrl: String,
    var iconUrl: String
)
