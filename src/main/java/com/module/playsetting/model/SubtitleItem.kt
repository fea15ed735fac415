/*
 * Holds a list of strings, reported as view type 3.
 */
package com.module.playsetting.model

class SubtitleItem : ViewTypeProvider {
    var items: ArrayList<String> = ArrayList()

    override fun getViewType() = 3
}
