/*
 * Holds only a nullable return code and error message with no payload, and implements
 * Serializable.
 */
package com.rentarex.result

import java.io.Serializable

data class AddHistoryResult(var returnCode:String?,
                            var errorMessage:String?):Serializable
