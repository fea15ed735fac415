/*
 * Pairs a mutable month string with a mutable year string.
 */
package com.live.bean

class EpgDate(var monthInfo: String, var yearInfo: String)
