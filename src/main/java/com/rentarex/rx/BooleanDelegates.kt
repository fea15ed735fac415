package com.rentarex.rx

/** The RequestUtilsKt checks as members of an object, as the account screens call them. */
object BooleanDelegates {
    fun <T> isListEmpty(list: List<T>?): Boolean = list.isListEmpty()
    fun isStringEmpty(s: String?): Boolean = s.isStringEmpty()
    fun isStringNotEmpty(s: String?): Boolean = s.isStringNotEmpty()
}

typealias CollectionUtils = BooleanDelegates
