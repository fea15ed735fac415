/*
 * Holds a column id and an optional source string that defaults to null.
 */
package com.module.event

class GetLiveDataSuccessEvent(var columnId: Int, var from: String? = null)
