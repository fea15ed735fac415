package com.rentarex.util

object EmptyUtils {
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()
    @JvmStatic fun isEmpty(c: Collection<*>?): Boolean = c.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(c: Collection<*>?): Boolean = !c.isNullOrEmpty()
}
