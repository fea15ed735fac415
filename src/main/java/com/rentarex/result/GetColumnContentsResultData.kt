/*
 * Holds a nullable list of ChildColumn values in a Serializable data class.
 */
package com.rentarex.result

import java.io.Serializable

data class GetColumnContentsResultData(var childColumnList: List<ChildColumn>?) :
    Serializable
