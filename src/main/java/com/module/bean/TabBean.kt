/*
 * Tab title with an icon resource id that defaults to -1 when none is given.
 */
package com.module.bean

data class TabBean(
    var titleStr: String,
    var defaultIconResId: Int = -1
)
