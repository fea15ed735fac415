/*
 * Pairs a non-null Int total with a nullable, mutable list of AssetList entries.
 */
package com.rentarex.result

data class ProgramSearchResult(
    var totalSize: Int,
    var programList: MutableList<AssetList>?
)
