/*
 * Pairs a non-null return code with a nullable error message and an optional AddSubscribeData
 * payload, and does not implement Serializable.
 */
package com.rentarex.result

data class AddSubscribeResult(var returnCode:String,
                              var errorMessage:String?,
                              var data:AddSubscribeData?)
