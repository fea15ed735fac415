/*
 * Groups a nullable list of directors and a nullable list of displayed actors into one result.
 */
package com.rentarex.result

/**
 * A null list is distinct from an empty one.
 */
data class PersonData(
        var directorList:List<PersonDetailInfo>?,
        var actorDisplayList:List<PersonDetailInfo>?
)
