/*
 * Wraps a single integer subscribeId.
 */
package com.rentarex.result

data class AddSubscribeData(var subscribeId:Int)
