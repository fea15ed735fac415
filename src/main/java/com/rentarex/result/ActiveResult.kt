/*
 * Holds a non-null return code, a nullable error message and a required ActiveData payload, and
 * implements Serializable.
 */
package com.rentarex.result

import java.io.Serializable

data class ActiveResult(var returnCode:String,
                        var errorMessage:String?,
                        var data:ActiveData):Serializable
