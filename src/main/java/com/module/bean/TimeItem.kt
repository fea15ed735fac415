package com.module.bean

/** A feedback working-time row. */
class TimeItem(val text: String) : TypeProvider {
    override fun getType(): Int = 3
}
