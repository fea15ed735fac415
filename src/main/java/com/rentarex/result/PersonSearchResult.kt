/*
 * Pairs a total count with a nullable list of PersonDetailInfo entries.
 */
package com.rentarex.result

data class PersonSearchResult(var totalSize: Int, var personList: List<PersonDetailInfo>?)
