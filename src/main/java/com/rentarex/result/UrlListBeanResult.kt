/*
 * Pairs a non-null tag and URL; Serializable for Java serialization.
 */
package com.rentarex.result

import java.io.Serializable

data class UrlListBeanResult(
    var tag: String,
    var url: String
) : Serializable
