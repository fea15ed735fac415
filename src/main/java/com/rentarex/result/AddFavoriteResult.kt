/*
 * Holds a return code, an error message and a FavIdData payload, any of which may be null, and
 * implements Serializable.
 */
package com.rentarex.result

import java.io.Serializable

data class AddFavoriteResult(var returnCode:String?,
                             var errorMessage:String?,
                             var data:FavIdData?):Serializable
