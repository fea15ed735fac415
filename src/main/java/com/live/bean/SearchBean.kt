/*
 * Wraps a Channel with two Ints and is ordered by i alone.
 */
package com.live.bean

import com.rentarex.result.Channel

class SearchBean(var i: Int, var channel: Channel, var pos: Int) :
    Comparable<SearchBean> {
    override fun compareTo(other: SearchBean): Int {
        // Ascending by i, so i=3 against i=5 gives -2.
        return i - other.i
    }

    override fun toString(): String {
        return "SearchBean(i=$i, channel=$channel, pos=$pos)"
    }
}
