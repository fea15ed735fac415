/*
 * Gives Channel and ChildColumn a display title chosen by LanguageUtils.pickLocalized from their
 * name and alias, with @JvmName top-level wrappers that Java code can call as plain static
 * functions.
 */
package com.live.display

import com.common.utils.device.LanguageUtils
import com.rentarex.result.Channel
import com.rentarex.result.ChildColumn

fun Channel.getChannelTitle():String{
    return LanguageUtils.pickLocalized(name,alias)
}

fun ChildColumn.getChildColumnTitle():String{
    return LanguageUtils.pickLocalized(name,alias)
}

@JvmName("channelTitle")
fun getChannelTitle(channel: Channel): String = channel.getChannelTitle()

@JvmName("childColumnTitle")
fun getChildColumnTitle(column: ChildColumn): String = column.getChildColumnTitle()
