/*
 * Pairs a column id with a parent type string as one payload.
 */
package com.module.event

class GetChildLiveDataSuccessEvent(var columnId: Int, var parentType: String)
