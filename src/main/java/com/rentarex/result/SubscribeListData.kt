/*
 * Pairs a total count with a nullable list of SubscribeData entries.
 */
package com.rentarex.result

import java.util.ArrayList

/**
 * The total is stored separately, so it need not equal subscribeList's size.
 */
data class SubscribeListData(
        var favoriteListTotalSize: Int, var subscribeList: ArrayList<SubscribeData>?
)
