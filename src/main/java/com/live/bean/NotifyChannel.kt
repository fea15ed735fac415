/*
 * Pairs a play index with a channel list, with data-class equality over both.
 */
package com.live.bean

import com.rentarex.result.Channel

data class NotifyChannel(val playIndex: Int, val channels: ArrayList<Channel>) {
}
