package com.rentarex.session

import com.rentarex.cdn.ValueHolder

/** The held line-config state (cdn.ValueHolder), reset before each config request. */
object RetryCounter {
    fun set(value: Int) = ValueHolder.INSTANCE.setValue(value)
}
