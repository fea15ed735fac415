/*
 * Binary tree of match nodes; left and right link to child nodes of the same type.
 */
package com.rentarex.result

data class MatchPromotion(var score: String?,
                          var leftName: String?,
                          var rightName: String?,
                          var leftLogo: String?,
                          var rightLogo: String?,
                          var left: MatchPromotion?,
                          var right: MatchPromotion?
) {

    /**
     * Declared in the body, so left out of equals, hashCode, copy and toString.
     */
    var leftScore = "-1"
    var rightScore = "-1"

}
